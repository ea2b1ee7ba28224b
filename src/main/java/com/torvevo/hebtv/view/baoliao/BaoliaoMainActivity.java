/*
 * One screen switches between a tabbed list and a submit form. CategoryTask builds a tab for each
 * category plus "mine" and "draft". selectTab records the tab, makes a matching category the
 * submit target, and restarts paging. Drafts come from the local database; other tabs load through
 * ListTask, whose result is dropped if a newer task replaced it. The form gathers text and
 * attachments into selectedFileList. buildTask turns them into an UploadTask that keeps any
 * progress from the open draft. SubmitTask uploads the files and posts the form, and on failure
 * saves the task back as a draft.
 */
package com.torvevo.hebtv.view.baoliao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.album.AlbumActivity;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.AudioRecorder;
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.utils.PicCompress;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.baoliao.bean.Category;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.bean.MyFile;
import com.torvevo.hebtv.view.baoliao.bean.Page;
import com.torvevo.hebtv.view.baoliao.bean.SocketConfig;
import com.torvevo.hebtv.view.baoliao.bean.UploadFile;
import com.torvevo.hebtv.view.baoliao.bean.UploadTask;
import com.torvevo.hebtv.view.baoliao.db.DatabaseUtil;
import com.torvevo.hebtv.view.baoliao.util.JsonParser;
import com.torvevo.hebtv.view.home.adapter.HomeBaoLiaoListAdapter;
import com.torvevo.hebtv.view.home.handler.ClickHandler;
import com.torvevo.hebtv.view.house.VideoPlayerActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 爆料大厅：栏目下的爆料（分页）、我的爆料、草稿箱，以及提交爆料（图片、视频、录音附件）。
 * 可带 "CAID"（栏目id）打开该栏目。
 */
public class BaoliaoMainActivity extends BasePopActivity implements View.OnClickListener {

	/**
	 * Request codes handed to startActivityForResult; onActivityResult uses them to tell the
	 * sources apart.
	 */
	public static final int IMAGE_FROM_CAMERA = 1;
	public static final int VIDEO_FROM_CAMERA = 3;
	public static final int VIDEO_FROM_STORE = 4;// 从内存卡选取视频
	private static final int CHOOSE_IMAGE_REQUEST_CODE = 300;
	/**
	 * The limits are checked by canAdd before a picker or a recording starts, counting only the
	 * attachments already in the form.
	 */
	public static final int IMAGE_LIMIT_COUNT = 3; // 添加图片的数量
	public static final int VIDEO_LIMIT_COUNT = 1; // 添加视频的数量
	public static final int AUDIO_LIMIT_COUNT = 1; // 添加录音的数量

	/** 栏目以外的两个标签 */
	public static final String TAB_MINE = "mine";
	/**
	 * These keys share currentTab with category ids. The TAB_DRAFT and TAB_MINE checks in
	 * loadList, ListTask and the listeners run before any category handling.
	 */
	public static final String TAB_DRAFT = "draft";

	private LinearLayout tabLayout;
	private CustomPullToRefreshListView listView;
	private View submitLayout;
	private RelativeLayout loading;
	private Button btnToSubmit;
	private TextView txtCategory;
	private EditText editTitle, editContent, editSite, editKeyword;
	private LinearLayout keywordLayout, fileLayout;
	private Button btnPicture, btnVideo, btnVoice, btnDraft, btnSubmit;
	private TextView txtVoiceTime;
	private ProgressBar progressBar;
	private TextView txtProgress;

	private HomeBaoLiaoListAdapter adapter;
	/**
	 * Filled once by CategoryTask, with an empty list when loading fails. selectTab and openDraft
	 * loop over it, and both can only be reached after the tabs exist.
	 */
	private List<Category> categoryList;
	/** 当前标签：栏目id、TAB_MINE 或 TAB_DRAFT */
	private String currentTab;
	/** 提交到的栏目 */
	private Category category;
	/**
	 * Replaced by a fresh Page on every refresh. A pull-up advances it, and ListTask rolls it back
	 * when a page brings nothing new or fails.
	 */
	private Page page;
	/**
	 * The latest list task. loadList cancels it before starting another, and
	 * ListTask.onPostExecute compares itself to this field to drop stale results.
	 */
	private ListTask task;

	/**
	 * The form's attachments in the order they were added. Per-type counts enforce the limits, and
	 * buildTask turns each entry into an upload file.
	 */
	private List<MyFile> selectedFileList = new ArrayList<MyFile>();
	/**
	 * Every picture thumbnail decoded for the form, kept so onDestroy can recycle them. An entry
	 * stays here even after its attachment is removed.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/** 正在编辑的草稿（0为新爆料）及其上传进度 */
	private int draftId = 0;
	private UploadTask draftTask;
	private AudioRecorder recorder;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate. The path therefore survives if the
	 * activity is recreated while the camera app is open.
	 */
	private String image_capture_path;
	/**
	 * Set only once keywords actually arrive, so a failed load is tried again the next time the
	 * form opens.
	 */
	private boolean keywordsLoaded;
	/**
	 * Created with the activity on the main thread. onProgress posts progress updates through it
	 * from the upload running in the background.
	 */
	private final Handler uiHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are built, so a camera result delivered right after recreation
		// finds the path.
		if (savedInstanceState != null) {
			image_capture_path = savedInstanceState.getString("image_capture_path");
		}
		setContentView(R.layout.activity_baoliao_main);
		// Created before init, because init attaches it to the list view.
		adapter = new HomeBaoLiaoListAdapter(getLayoutInflater());
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		tabLayout = (LinearLayout) findViewById(R.id.baoliao_main_tab_layout);
		listView = (CustomPullToRefreshListView) findViewById(R.id.baoliao_main_listview);
		submitLayout = findViewById(R.id.baoliao_main_submit_layout);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		btnToSubmit = (Button) findViewById(R.id.baoliao_main_btn_tosubmit);
		txtCategory = (TextView) findViewById(R.id.baoliao_submit_category);
		editTitle = (EditText) findViewById(R.id.baoliao_submit_title);
		editContent = (EditText) findViewById(R.id.baoliao_submit_content);
		editSite = (EditText) findViewById(R.id.baoliao_submit_site);
		editKeyword = (EditText) findViewById(R.id.baoliao_submit_keyword);
		keywordLayout = (LinearLayout) findViewById(R.id.baoliao_submit_keywords);
		fileLayout = (LinearLayout) findViewById(R.id.baoliao_submit_files);
		btnPicture = (Button) findViewById(R.id.baoliao_submit_btn_picture);
		btnVideo = (Button) findViewById(R.id.baoliao_submit_btn_video);
		btnVoice = (Button) findViewById(R.id.baoliao_submit_btn_voice);
		txtVoiceTime = (TextView) findViewById(R.id.baoliao_submit_voice_time);
		btnDraft = (Button) findViewById(R.id.baoliao_submit_btn_draft);
		btnSubmit = (Button) findViewById(R.id.btn_biaoliao_submit);
		progressBar = (ProgressBar) findViewById(R.id.baoliao_submit_progress);
		txtProgress = (TextView) findViewById(R.id.baoliao_submit_progress_text);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("爆料大厅");
		backBtn.setOnClickListener(this);
		btnToSubmit.setOnClickListener(this);
		btnPicture.setOnClickListener(this);
		btnVideo.setOnClickListener(this);
		btnDraft.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnVoice.setOnTouchListener(new VoiceTouchListener());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnListRefreshListener());
		listView.setOnItemClickListener(new OnListItemClickListener());
		// The list does not load here. CategoryTask selects the first tab once the categories
		// arrive.
		new CategoryTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			onBackPressed();
		} else if (v == btnToSubmit) {
			// The form only opens for a logged-in user. Otherwise checkLogin has already sent the
			// user to the login screen.
			if (checkLogin()) {
				showSubmit(true);
			}
		} else if (v == btnPicture) {
			if (canAdd(MyFile.TYPE_PICTURE, IMAGE_LIMIT_COUNT)) {
				createImgSelectDialog();
			} else {
				showToast("图片最多支持" + IMAGE_LIMIT_COUNT + "个");
			}
		} else if (v == btnVideo) {
			if (canAdd(MyFile.TYPE_VIDEO, VIDEO_LIMIT_COUNT)) {
				createVideoSelectDialog();
			} else {
				showToast("视频最多支持" + VIDEO_LIMIT_COUNT + "个");
			}
		} else if (v == btnDraft) {
			// Saving keeps the form open, so the user can go on editing the same draft.
			saveDraft();
			showToast("已存入草稿箱");
		} else if (v == btnSubmit) {
			submit();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the form first; only a second press leaves the screen.
		if (submitLayout.getVisibility() == View.VISIBLE) {
			showSubmit(false);
		} else {
			finish();
		}
	}

	/**
	 * On false the login screen is already starting, and callers just stop what they were doing.
	 */
	private boolean checkLogin() {
		if (User.getInstance().isLogined()) {
			return true;
		}
		showToast("请先登录!");
		startActivity(new Intent(this, UserLoginActivity.class));
		return false;
	}

	// ---------------------------------------------------------------- 标签与列表

	class CategoryTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			return JsonParser.parseCategoryList(HttpUtils.getContent(Constants.listCategoryByParentId));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			// A null result becomes an empty list. The loops below then still run, and only the
			// "mine" and "draft" tabs appear.
			categoryList = result == null ? new ArrayList<Category>() : (List<Category>) result;
			// An optional "CAID" extra picks the starting category; without a match, the first
			// category is used.
			String selected = getIntent().getStringExtra("CAID");
			for (Category c : categoryList) {
				addTab(c.getName(), c.getId());
				// Written as c.getId().equals(...) with a null check, so categories without an id
				// never match.
				if (c.getId() != null && c.getId().equals(selected)) {
					category = c;
				}
			}
			// The two fixed tabs always come after the categories.
			addTab("我的爆料", TAB_MINE);
			addTab("草稿箱", TAB_DRAFT);
			if (category == null && categoryList.size() > 0) {
				category = categoryList.get(0);
			}
			// With no categories nothing is selected, currentTab stays null, and the list stays
			// empty.
			if (category != null) {
				selectTab(category.getId());
			} else {
				showToast("栏目加载失败");
			}
		}
	}

	private void addTab(String name, String key) {
		TextView tab = new TextView(this);
		tab.setText(name);
		// The tag carries the key. selectTab compares tags to highlight the chosen tab, and the
		// click handler passes the tag back.
		tab.setTag(key);
		tab.setTextSize(15);
		tab.setGravity(android.view.Gravity.CENTER);
		tab.setPadding(24, 0, 24, 0);
		tab.setTextColor(0xFF333333);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tabs also closes the form, so the list is visible when it reloads.
				showSubmit(false);
				selectTab((String) v.getTag());
			}
		});
		tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 切换标签并从第一页重新加载。选中一个栏目时，它也是提交爆料的栏目
	 */
	public void selectTab(String key) {
		currentTab = key;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			// key must not be null, because it is the receiver of equals.
			boolean selected = key.equals(tab.getTag());
			tab.setSelected(selected);
			tab.setTextColor(selected ? 0xFFC8161D : 0xFF333333);
		}
		// Only a category key changes the submit target. Choosing "mine" or "draft" keeps the
		// previous category.
		for (Category c : categoryList) {
			if (key.equals(c.getId())) {
				category = c;
			}
		}
		refresh();
	}

	private void refresh() {
		page = new Page();
		// Rows from the previous tab are cleared before loading starts, so they never mix with the
		// new results.
		adapter.clear();
		adapter.notifyDataSetChanged();
		loadList();
	}

	private void loadList() {
		// Any running list task is cancelled before the next load, including before drafts are
		// shown.
		if (task != null) {
			task.cancel();
		}
		if (TAB_DRAFT.equals(currentTab)) {
			// Drafts are read all at once, on the main thread, with no paging. That is why a
			// pull-up on this tab only ends the refresh.
			DatabaseUtil dbUtil = new DatabaseUtil(this);
			dbUtil.open();
			adapter.setContentList(dbUtil.listCBaoliao());
			dbUtil.close();
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			setEmptyView(listView, "草稿箱是空的");
			return;
		}
		// The "mine" tab needs a login. checkLogin also opens the login screen, and the empty view
		// explains why the list is blank.
		if (TAB_MINE.equals(currentTab) && !checkLogin()) {
			listView.onRefreshComplete();
			setEmptyView(listView, "登录后查看我的爆料");
			return;
		}
		// The task captures currentTab and the current page now. A later tab switch therefore
		// cannot change what this task requests or rolls back.
		task = new ListTask(currentTab, page);
		task.execute();
	}

	class ListTask extends MyAsyncTask {
		private final String tab;
		private final Page taskPage;

		ListTask(String tab, Page page) {
			this.tab = tab;
			this.taskPage = page;
		}

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				String url;
				// The "mine" URL takes the encoded user name, the page number and the page size. A
				// category URL takes the encoded category id and the page number only.
				if (TAB_MINE.equals(tab)) {
					url = String.format(Constants.listProgramByUser,
							URLEncoder.encode(User.getInstance().getUsername(), "UTF-8"),
							taskPage.getCurrentPage(), taskPage.getPerPage());
				} else {
					url = String.format(Constants.listApprovedProgramByCategoryId,
							URLEncoder.encode(tab, "UTF-8"), taskPage.getCurrentPage());
				}
				reins.add(rein);
				String jsonString = HttpUtils.requestGet(url, rein);
				if (jsonString == null) {
					return null;
				}
				Page newPage = JsonParser.parsePage(jsonString);
				// 服务器没有返回页码，或返回的页码小于所请求的：已经没有新数据
				if (newPage == null || taskPage.getCurrentPage() > newPage.getCurrentPage()) {
					// rollBackPage acts on the Page this task captured, so the next pull-up asks
					// for that page again.
					taskPage.rollBackPage();
					return new ArrayList<ContentBaoliao>();
				}
				// The "mine" tab and category tabs return different JSON, so each has its own
				// parser.
				return TAB_MINE.equals(tab) ? JsonParser.parseUploadedList(jsonString)
						: JsonParser.parseContentList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a bad encoding or a parse error, returns null, which
				// shows as a load failure.
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// A task that has been replaced by a newer loadList leaves the list, the spinner and
			// the page to the newer task.
			if (task != this) {
				return;
			}
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			List<ContentBaoliao> list = (List<ContentBaoliao>) result;
			if (list == null) {
				// A failed later page is rolled back so the same page is tried next time. The
				// first page needs no rollback.
				if (taskPage.getCurrentPage() > 1) {
					taskPage.rollBackPage();
				}
				showToast("加载失败");
			} else if (list.size() == 0) {
				if (taskPage.getCurrentPage() > 1) {
					showToast(getString(R.string.no_more_data));
				}
			} else {
				adapter.addData(list);
				adapter.notifyDataSetChanged();
			}
			setEmptyView(listView, "暂无爆料");
		}
	}

	class OnListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Drafts have no paging, so a pull-up just ends the refresh animation.
			if (TAB_DRAFT.equals(currentTab)) {
				listView.onRefreshComplete();
				return;
			}
			// The page advances before loading. ListTask undoes the step on failure or when no new
			// data comes back.
			page.nextPage();
			loadList();
		}
	}

	class OnListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row's tag holds its item; rows without one are ignored.
			ContentBaoliao content = (ContentBaoliao) view.getTag();
			if (content == null) {
				return;
			}
			// In the draft tab a tap opens the draft in the form instead of showing the detail
			// screen.
			if (TAB_DRAFT.equals(currentTab)) {
				openDraft(content.getId());
			} else {
				ClickHandler.showDetail(content, BaoliaoMainActivity.this);
			}
		}
	}

	// ---------------------------------------------------------------- 提交爆料

	private void showSubmit(boolean show) {
		if (show) {
			listView.setVisibility(View.GONE);
			submitLayout.setVisibility(View.VISIBLE);
			btnToSubmit.setVisibility(View.GONE);
			// Shows whichever category was the submit target when the form opened.
			txtCategory.setText("栏目：" + (category == null ? "" : category.getName()));
			// Keywords load on the first open, and again on later opens until one load succeeds.
			if (!keywordsLoaded) {
				new KeywordTask().execute();
			}
		} else {
			submitLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			btnToSubmit.setVisibility(View.VISIBLE);
		}
	}

	class KeywordTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			return JsonParser.parseTagList(HttpUtils.getContent(Constants.listKeyword));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			List<String> tags = (List<String>) result;
			// A failed load leaves keywordsLoaded false, so the form tries again next time it
			// opens.
			if (tags == null) {
				return;
			}
			keywordsLoaded = true;
			for (final String tag : tags) {
				TextView tv = new TextView(BaoliaoMainActivity.this);
				tv.setText(tag);
				tv.setTextColor(0xFF1E88E5);
				tv.setPadding(12, 8, 12, 8);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a keyword replaces the keyword field's text rather than adding
						// to it.
						editKeyword.setText(tag);
					}
				});
				keywordLayout.addView(tv);
			}
		}
	}

	/**
	 * 图片上传对话框
	 */
	private void createImgSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片来源");
		String[] items = { "拍摄照片", "选取照片", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The third item, "cancel", matches no branch, so the dialog just closes.
				if (which == 0) {
					File dir = new File(Environment.getExternalStorageDirectory() + Constants.APP_DIR, Constants.APP_DIR2);
					dir.mkdirs();
					// The file name carries the time to the second, for example BAO_ followed by
					// the date and HHmmss.
					File file = new File(dir, "BAO_" + Utils.formatData(new Date(), "yyyyMMdd_HHmmss") + ".jpg");
					// 带EXTRA_OUTPUT时相机一般不返回data，照片从这个路径读取
					image_capture_path = file.getAbsolutePath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, IMAGE_FROM_CAMERA);
				} else if (which == 1) {
					// The album is told how many pictures remain. With one picture already
					// attached and a limit of 3, it gets 2.
					int limit = IMAGE_LIMIT_COUNT - getSelectedFileCount(MyFile.TYPE_PICTURE);
					Intent intent = new Intent(BaoliaoMainActivity.this, AlbumActivity.class);
					intent.putExtra("limit", limit);
					startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 视频上传对话框
	 */
	private void createVideoSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择视频来源");
		String[] items = { "拍摄视频", "选取视频", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The recorded video comes back as a URI in onActivityResult, where it is
					// resolved to a file path.
					startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_FROM_CAMERA);
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					startActivityForResult(intent, VIDEO_FROM_STORE);
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 按住录音，松开结束（不足1秒的录音作废）
	 */
	class VoiceTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The limit is checked when the button is pressed, so no recording starts once one
				// recording is attached.
				if (!canAdd(MyFile.TYPE_AUDIO, AUDIO_LIMIT_COUNT)) {
					showToast("录音最多支持" + AUDIO_LIMIT_COUNT + "个");
					return false;
				}
				// Each press makes a new recorder, which gets txtVoiceTime.
				recorder = new AudioRecorder(BaoliaoMainActivity.this, txtVoiceTime);
				recorder.startSound();
				btnVoice.setText("松开结束");
				return true;
			case MotionEvent.ACTION_UP:
			// CANCEL is treated like UP, so a touch taken over by a parent still ends the
			// recording.
			case MotionEvent.ACTION_CANCEL:
				btnVoice.setText("按住录音");
				if (recorder != null) {
					String path = recorder.finishSound();
					// A null path adds nothing to the form, which is what happens to the
					// recordings the class comment says are discarded.
					if (path != null) {
						addSelectedFile(new MyFile(path, MyFile.TYPE_AUDIO));
					}
				}
				return true;
			default:
				return true;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, picker or album changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == VIDEO_FROM_CAMERA || requestCode == VIDEO_FROM_STORE) {
			// Both video sources resolve the returned URI to a file path. A null path goes to
			// addSelectedFile as null, which shows the invalid-selection toast.
			String path = data == null ? null : Utils.getRealPathFromURI(this, data.getData());
			addSelectedFile(path == null ? null : new MyFile(path, MyFile.TYPE_VIDEO));
		} else if (requestCode == IMAGE_FROM_CAMERA) {
			// The camera writes to the path chosen in the dialog, so the result is read from
			// image_capture_path rather than from data.
			if (TextUtils.isEmpty(image_capture_path)) {
				showToast("获取拍照失败");
			} else {
				addSelectedFile(new MyFile(image_capture_path, MyFile.TYPE_PICTURE));
			}
		} else if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && data != null) {
			// The album returns its paths under "PIC_URL", and each path is trimmed before use.
			ArrayList<String> paths = data.getStringArrayListExtra("PIC_URL");
			if (paths != null) {
				for (String path : paths) {
					addSelectedFile(new MyFile(path.trim(), MyFile.TYPE_PICTURE));
				}
			}
		}
	}

	/**
	 * With one video attached and a limit of 1, the check is 1 < 1, which is false.
	 */
	private boolean canAdd(int fileType, int max) {
		return getSelectedFileCount(fileType) < max;
	}

	private int getSelectedFileCount(int fileType) {
		int count = 0;
		for (MyFile myFile : selectedFileList) {
			if (myFile.getFileType() == fileType) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 附件缩略图加入表单；点击可播放（视频、录音）或删除
	 */
	private void addSelectedFile(final MyFile file) {
		// A null file, or one missing on disk, is rejected here, so selectedFileList only ever
		// holds files that existed when they were added.
		if (file == null || !file.exists()) {
			showToast("无效选取");
			return;
		}
		final ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setTag(file);
		if (file.getFileType() == MyFile.TYPE_PICTURE) {
			Bitmap bitmap = PicCompress.fitSizePic(file.getAbsolutePath());
			// The bitmap is added even when it is null. onDestroy skips null entries.
			bitmaps.add(bitmap);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(android.R.drawable.ic_menu_gallery);
			}
		} else if (file.getFileType() == MyFile.TYPE_VIDEO) {
			imageView.setImageResource(android.R.drawable.ic_media_play);
		} else {
			imageView.setImageResource(android.R.drawable.ic_btn_speak_now);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFileDialog(file, imageView);
			}
		});
		// Each thumbnail is a 120-pixel square with a 12-pixel gap to its right.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(120, 120);
		lp.rightMargin = 12;
		fileLayout.addView(imageView, lp);
		// The file and its view are added together, and showFileDialog removes them together, so
		// the row and the list stay in step.
		selectedFileList.add(file);
	}

	private void showFileDialog(final MyFile file, final ImageView view) {
		// Pictures only offer "delete". Index 0 therefore means delete for pictures and play for
		// videos and recordings.
		final boolean playable = file.getFileType() != MyFile.TYPE_PICTURE;
		String[] items = playable ? new String[] { "播放", "删除" } : new String[] { "删除" };
		new AlertDialog.Builder(this).setTitle(file.getName())
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (playable && which == 0) {
							if (file.getFileType() == MyFile.TYPE_VIDEO) {
								Intent intent = new Intent(BaoliaoMainActivity.this, VideoPlayerActivity.class);
								intent.putExtra("playUrl", file.getPath());
								startActivity(intent);
							} else {
								// Playback goes through the recorder field, so onDestroy can stop
								// it.
								recorder = new AudioRecorder(BaoliaoMainActivity.this, txtVoiceTime);
								recorder.play(BaoliaoMainActivity.this, file.getPath(), view);
							}
						} else {
							// Removes the attachment from the form only; its thumbnail bitmap
							// stays in bitmaps until onDestroy.
							selectedFileList.remove(file);
							fileLayout.removeView(view);
						}
					}
				}).create().show();
	}

	/**
	 * 表单内容组成上传任务；已在草稿里上传过的文件保留其进度
	 */
	private UploadTask buildTask() {
		UploadTask uploadTask = new UploadTask();
		uploadTask.setTitle(editTitle.getText().toString().trim());
		uploadTask.setDescription(editContent.getText().toString().trim());
		uploadTask.setKeyWord(editKeyword.getText().toString().trim());
		uploadTask.setSite(editSite.getText().toString().trim());
		// With no category the id is an empty string; submit refuses to send before this point is
		// reached.
		uploadTask.setCategoryId(category == null ? "" : category.getId());
		for (MyFile file : selectedFileList) {
			UploadFile uFile = null;
			if (draftTask != null) {
				for (UploadFile old : draftTask.getUploadFileList()) {
					// A file is matched by path and type. If several match, the last one wins.
					// Files added after the draft was opened start as new upload files.
					if (old.getPath().equals(file.getPath()) && old.getFileType() == file.getFileType()) {
						uFile = old;
					}
				}
			}
			uploadTask.getUploadFileList().add(uFile != null ? uFile : new UploadFile(file.getPath(), file.getFileType()));
		}
		return uploadTask;
	}

	private void saveDraft() {
		// draftTask takes the new task, so later builds and submits reuse this task's upload
		// files.
		draftTask = buildTask();
		DatabaseUtil dbUtil = new DatabaseUtil(this);
		dbUtil.open();
		// draftId takes the id the database returns, and that id is passed again on the next save
		// of the same form.
		draftId = dbUtil.saveCBaoliao(draftId, draftTask);
		dbUtil.close();
	}

	private void openDraft(int id) {
		DatabaseUtil dbUtil = new DatabaseUtil(this);
		dbUtil.open();
		UploadTask draft = dbUtil.getCBaoliao(id);
		dbUtil.close();
		if (draft == null) {
			return;
		}
		// clearForm resets draftId and draftTask, so it must run before they are set to the opened
		// draft.
		clearForm();
		draftId = id;
		draftTask = draft;
		editTitle.setText(draft.getTitle());
		editContent.setText(draft.getDescription());
		editKeyword.setText(draft.getKeyWord());
		editSite.setText(draft.getSite());
		// The draft's category becomes the submit target if it still exists; otherwise the current
		// category stays.
		for (Category c : categoryList) {
			if (c.getId() != null && c.getId().equals(draft.getCategoryId())) {
				category = c;
			}
		}
		for (UploadFile uFile : draft.getUploadFileList()) {
			// addSelectedFile checks each file again. Files that have since vanished from disk are
			// dropped with a toast, and buildTask will leave them out.
			addSelectedFile(new MyFile(uFile.getPath(), uFile.getFileType()));
		}
		showSubmit(true);
	}

	private void clearForm() {
		draftId = 0;
		draftTask = null;
		editTitle.setText("");
		editContent.setText("");
		editKeyword.setText("");
		editSite.setText("");
		txtVoiceTime.setText("");
		txtProgress.setText("");
		progressBar.setVisibility(View.GONE);
		selectedFileList.clear();
		fileLayout.removeAllViews();
	}

	private void submit() {
		// Checks run in this order: title, content, category, then login, so only the first
		// missing item is reported.
		if (TextUtils.isEmpty(editTitle.getText().toString().trim())) {
			showToast("请输入标题");
			return;
		}
		if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
			showToast("请输入爆料内容");
			return;
		}
		if (category == null) {
			showToast("请选择栏目");
			return;
		}
		if (!checkLogin()) {
			return;
		}
		// The user name is read now, on the main thread, and kept by the task.
		new SubmitTask(buildTask(), User.getInstance().getUsername()).execute();
	}

	/**
	 * 先把附件传到getFileUploadInfo给出的服务器（断点续传），再用文件id提交爆料
	 */
	class SubmitTask extends MyAsyncTask implements UploadFile.OnProgressListener {
		private final UploadTask uploadTask;
		private final String userName;
		private final int taskDraftId;

		SubmitTask(UploadTask uploadTask, String userName) {
			this.uploadTask = uploadTask;
			this.userName = userName;
			// The draft id is captured at start. onPostExecute can then tell whether the form
			// still shows the same draft when the task ends.
			this.taskDraftId = draftId;
		}

		@Override
		protected void onPreExecute() {
			btnSubmit.setEnabled(false);
			btnDraft.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			// Starts from the task's existing progress, which is above 0 when a draft resumes.
			progressBar.setProgress(uploadTask.getProgress());
			txtProgress.setText("正在提交…");
		}

		@Override
		public void onProgress(UploadFile file) {
			// Called during the upload in doInBackground. The value is read there and the views
			// are updated through uiHandler on the main thread.
			final int progress = uploadTask.getProgress();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					progressBar.setProgress(progress);
					txtProgress.setText("上传中 " + progress + "%");
				}
			});
		}

		@Override
		protected Object doInBackground() {
			try {
				// Uploading is skipped when every file is already done, for example a draft whose
				// files finished before the form post failed.
				if (!uploadTask.isAllFileCompleted()) {
					SparseArray<SocketConfig> configs = JsonParser
							.parseSocketConfig(HttpUtils.getContent(Constants.getFileUploadInfo));
					uploadTask.upload(configs, this);
				}
				Parameters params = new Parameters();
				params.add("title", uploadTask.getTitle());
				params.add("description", uploadTask.getDescription());
				params.add("keyWord", uploadTask.getKeyWord());
				params.add("site", uploadTask.getSite());
				params.add("categoryId", uploadTask.getCategoryId());
				params.add("userName", userName);
				BDLocation location = MyApplication.mLocation;
				// Without a known location, longitude and latitude are sent as empty strings.
				params.add("longitude", location == null ? "" : String.valueOf(location.getLongitude()));
				params.add("latitude", location == null ? "" : String.valueOf(location.getLatitude()));
				params.add("picFileId", uploadTask.getFileIds(MyFile.TYPE_PICTURE));
				params.add("videoStreamId", uploadTask.getFileIds(MyFile.TYPE_VIDEO));
				params.add("audioStreamId", uploadTask.getFileIds(MyFile.TYPE_AUDIO));
				params.add("clientType", "android");
				String reply = HttpUtils.sendFormData(Constants.addProgram, params);
				// Success only when the reply's "code" is "000". A null reply or unparsable JSON
				// counts as failure.
				return reply != null && "000".equals(new JSONObject(reply).optString("code"));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			btnSubmit.setEnabled(true);
			btnDraft.setEnabled(true);
			if (Boolean.TRUE.equals(result)) {
				// A saved draft is deleted only after its submission succeeds; a new form has id 0
				// and no row to delete.
				if (taskDraftId != 0) {
					DatabaseUtil dbUtil = new DatabaseUtil(BaoliaoMainActivity.this);
					dbUtil.open();
					dbUtil.deleteCBaoliao(taskDraftId);
					dbUtil.close();
				}
				// The form is reset only if it still shows the submitted draft. If draft 5 was
				// submitted and draft 7 opened meanwhile, draft 7 stays in the form.
				if (draftId == taskDraftId) {
					clearForm();
					showSubmit(false);
				}
				showToast("提交成功，请等待审核");
				// The list switches to "mine", where the new report appears once it is approved.
				selectTab(TAB_MINE);
			} else {
				// 保存已上传的进度，下次从草稿箱打开再提交时续传
				DatabaseUtil dbUtil = new DatabaseUtil(BaoliaoMainActivity.this);
				dbUtil.open();
				// The task is saved with whatever upload progress it reached. With id 0, a new
				// draft row is created and its id is returned.
				int savedId = dbUtil.saveCBaoliao(taskDraftId, uploadTask);
				dbUtil.close();
				// The new id and task are adopted only if the form still shows this submission, so
				// the next submit resumes from the saved progress.
				if (draftId == taskDraftId) {
					draftTask = uploadTask;
					draftId = savedId;
					txtProgress.setText("已上传 " + uploadTask.getProgress() + "%");
				}
				showToast("提交失败，已存入草稿箱");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept across recreation so a camera result can still find its file.
		outState.putString("image_capture_path", image_capture_path);
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			recorder.stopPlay();
		}
		// Recycles every thumbnail decoded for the form, including those whose attachment was
		// removed.
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
		super.onDestroy();
	}
}
