/*
 * Shows the sign-up form for one activity and submits it. The form's fields come from the server
 * when the screen opens, and the user can attach up to three pictures and one video.
 * getFormModleId loads the form template. initFormModel then shows the picture and video controls
 * and adds one text box per text field, keeping customData3 and customIdList index-aligned so
 * later code can find each box by position. Attachments come in through onActivityResult and
 * addSelectedFileToLayout into selectedFileList, which the attachment dialog's delete button also
 * changes. On submit, onClick checks every field, then upLoadToJoinData uploads the files one
 * after another through uploadFile and CallBack, and sendFormDataToServer posts the JSON form only
 * after the last upload succeeds, or at once when nothing is attached.
 */
package com.torvevo.hebtv.view.huodong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.album.AlbumActivity;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.AudioRecorder;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.utils.PictureUtil;
import com.torvevo.hebtv.utils.Rein;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.baoliao.bean.MyFile;
import com.torvevo.hebtv.view.baoliao.db.DatabaseUtil;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.house.VideoPlayerActivity;
import com.torvevo.hebtv.view.huodong.bean.BaomingBean;
import com.torvevo.hebtv.view.huodong.bean.GetBaomingFormData;
import com.torvevo.hebtv.view.huodong.bean.ResultBean2;
import com.torvevo.hebtv.view.huodong.bean.UploadPicBean;
import com.torvevo.hebtv.view.user.UserLoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我要参加
 */
public class TojionActivity extends BasePopActivity implements View.OnClickListener {
	private ImageView activity_back_button;
	private TextView activity_title_text_view;
	/**
	 * Submit payload, rebuilt on each submit that passes validation; sendFormDataToServer adds the
	 * template's modelid and the valueList, then serialises it with Gson as the message parameter.
	 */
	private BaomingBean baomingBean;
	/**
	 * Reassigned every time showAttaDialg builds a dialog; onClick compares clicks with these
	 * fields by identity, so only the newest dialog's buttons match.
	 */
	private Button btn_close, btn_delete, btn_playVideo; // 弹出框的控件，关闭，删除
	private User user;
	private String uploadPicJson;
	private UploadPicBean uploadPicBean;
	private GetBaomingFormData baomingForm;
	private String activityId;
	/**
	 * Form items from the server in server order; an empty list until getFormModleId replaces it
	 * with the parsed template's list.
	 */
	private List<GetBaomingFormData.CustomItem> customData;
	/**
	 * Text items only (custom type 1), sorted by getSort in initFormModel.
	 */
	private List<GetBaomingFormData.CustomItem> customData2;
	/**
	 * Order used by validation and submission: picture and video upload items in server order
	 * first, then the sorted text items; items of any other type are not copied here.
	 */
	private List<GetBaomingFormData.CustomItem> customData3;
	private ViewGroup customLayout;
	private Context context;
	private List<BaomingBean.ValueListItem> valueList;
	private BaomingBean.ValueListItem item1;
	/**
	 * Parallel to customData3: entry i is the view id for customData3 item i. File items hold a
	 * 10000-based placeholder that no view uses, and text items hold the id set on their EditText.
	 */
	private List<Integer> customIdList;
	private List<Integer> customIdList2;
	private Button toJoinUploadBtn;
	private RelativeLayout rl_tojoin_text, rl_tojoin_text_video;
	private Button btn_upload, btn_uploadvideo;
	private TextView prompt_selectPic, prompt_selectVideo;
	private int memberId;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int VIDEO_FROM_CAMERA = 3;
	public static final int VIDEO_FROM_STORE = 4;// 从内存卡选取视频
	public static final int AUDIO_FROM_STORE = 5;// 从存储卡选取的音频

	public static final int IMAGE_FROM_CAMERA = 1;
	public static final int IMAGE_FORM_STORE = 2;// 从相册中选取图片
	private Rein rein = new Rein();// 用户信息的rein

	AlertDialog.Builder customAlertDialog = null;
	Dialog customDialog = null;
	/**
	 * Thumbnails made for attachment rows, kept so relaceBitmap can recycle them in onDestroy;
	 * entries may be null.
	 */
	private List<Bitmap> bitmaps = new ArrayList<>();// 保存bitmap

	// 选择文件
	private List<MyFile> selectedFileList, selectedFileList_pic, selectedFileList_video;
	/**
	 * Picture rows go into fileLayout and video rows into fileLayout_video; each row's tag is its
	 * MyFile.
	 */
	private ViewGroup fileLayout, fileLayout_video;
	private static final int CHOOSE_IMAGE_REQUEST_CODE = 300;
	/**
	 * Limits checked by canAdd against MyFile type 1 for pictures and type 3 for videos; the
	 * picture limit also sets how many the album picker may return.
	 */
	public static final int IMAGE_LIMIT_COUNT = 3; // 添加图片的数量
	public static final int VIDEO_LIMIT_COUNT = 1; // 添加视频的数量
	/**
	 * Set by showAttaDialg and used by the dialog's close, delete and play handlers in onClick.
	 */
	private MyFile currentFile;
	private ImageView iv_show;
	private LinearLayout linear_Radio;
	/**
	 * Row view of currentFile, removed from its parent when the file is deleted.
	 */
	private View currentView;
	private ProgressDialog progressDialog;
	/**
	 * Written by CompressTask.doInBackground and read by its onPostExecute.
	 */
	private String currentPath;
	private String compressPath;
	/**
	 * Path the camera is told to write to; saved in onSaveInstanceState and restored in onCreate
	 * so it is still known if the page is recreated while the camera is open.
	 */
	private String image_capture_path;

	private SharedPreferences sp;
	private AudioRecorder recorder;
	public boolean TAB_Submit = false;
	InputMethodManager imm;
	int idTag = 0;
	private TextView txt_time;
	private ImageView iv_playRadio;
	Gson gson = new Gson();
	boolean imgFlag = true;
	private EditText toJoinPhone;
	MyAlertDialog myAlertDialog;

	/**
	 * Access paths returned by the upload calls, in upload order; its size is how many files of
	 * the current chain have succeeded.
	 */
	private List<String> resourceIdList = new ArrayList<String>(); // 保存图片（视频）的资源id

	/**
	 * Filled in CallBack.onSuccess by MyFile type and sent by sendFormDataToServer as JSON arrays;
	 * all three lists are cleared at each submit and when the user stops an upload.
	 */
	private List<String> resourceIdList_pic = new ArrayList<String>(); // 保存图片的资源id
	private List<String> resourceIdList_video = new ArrayList<String>(); // 保存视频的资源id
	private int image_count = 0;
	/**
	 * Sum of the lengths of this submit's files; each CallBack keeps it as the denominator of the
	 * progress percentage.
	 */
	long totalSize1 = 0;
	
	/**
	 * Maximum length for the text field being checked; it keeps its last value between fields and
	 * submits.
	 */
	private int textLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app can cause this page to be recreated, and onActivityResult still needs the
		// path the photo was written to.
		if (savedInstanceState != null) {
			image_capture_path = savedInstanceState.getString("image_capture_path");
		}
		setContentView(R.layout.activity_huodongtojoin);
		user = User.getInstance();
		context = this;
		// initData only starts the template download; initUpload creates the attachment lists
		// right away, before any template or attachment can arrive.
		initView();
		initData();
		initUpload();
	}

	private void initUpload() {
		selectedFileList = new ArrayList<MyFile>();
		selectedFileList_pic = new ArrayList<MyFile>();
		selectedFileList_video = new ArrayList<MyFile>();
	}

	private void initView() {
		activity_back_button = (ImageView) findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);
		activity_title_text_view = (TextView) findViewById(R.id.activity_title_text_view);
		activity_title_text_view.setText("我要参加");
		toJoinUploadBtn = (Button) findViewById(R.id.btn_biaoliao_submit);
		toJoinUploadBtn.setVisibility(View.VISIBLE);
		toJoinUploadBtn.setText("提交");
		toJoinUploadBtn.setOnClickListener(this);
		rl_tojoin_text = (RelativeLayout) findViewById(R.id.rl_tojoin_text);
		btn_uploadvideo = (Button) findViewById(R.id.btn_uploadvideo);
		rl_tojoin_text_video = (RelativeLayout) findViewById(R.id.rl_tojoin_text_video);
		btn_uploadvideo.setOnClickListener(this);
		prompt_selectPic = (TextView) findViewById(R.id.prompt_selectPic);
		prompt_selectVideo = (TextView) findViewById(R.id.prompt_selectVideo);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		fileLayout = (ViewGroup) findViewById(R.id.selected_file_layout);
		fileLayout_video = (ViewGroup) findViewById(R.id.selected_file_layout_video);
		customLayout = (ViewGroup) findViewById(R.id.layout_zidingyi);
		toJoinPhone = (EditText) findViewById(R.id.toJoinPhone);
		// Prefilled from the account; the user may edit it, and submit checks the edited text.
		toJoinPhone.setText(user.getPhone());

	}

	private void initData() {
		// Also parsed as an int in uploadFile, so it has to be numeric text whenever files are
		// attached.
		activityId = getIntent().getStringExtra("activityid");
		System.out.println("!!!!!!!!!!!activityId" + activityId);
		user = User.getInstance();
		memberId = user.getUserId();

		// 初始化表单id并添加布局
		baomingForm = new GetBaomingFormData();

		// Placeholder until the template arrives; getFormModleId overwrites it with the server's
		// list.
		customData = new ArrayList<GetBaomingFormData.CustomItem>();
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		getFormModleId();
	}

	// 初始化自定义布局
	private void initFormModel() {
		// Recreated on each call, so the ids always match the customData3 built just below.
		customIdList = new ArrayList<Integer>();
		customIdList.clear();
		customData2 = new ArrayList<GetBaomingFormData.CustomItem>();
		customData3 = new ArrayList<GetBaomingFormData.CustomItem>();
		for (int i = 0; i < customData.size(); i++) { // 自定义表单长度
			if (customData.get(i).getCustomType() == 1) {
				// 单行文本输入的
				customData2.add(customData.get(i));
			} else if (customData.get(i).getCustomType() == 7 && customData.get(i).getFileType() == 3) {
				// 图片上传
				rl_tojoin_text.setVisibility(View.VISIBLE);
				btn_upload.setVisibility(View.VISIBLE);
				// The number is only a placeholder that keeps customIdList aligned with
				// customData3; i here is the index in customData.
				customIdList.add(10000 + i);
				customData3.add(customData.get(i));
				prompt_selectPic.setText(customData.get(i).getPrompt());
			} else if (customData.get(i).getCustomType() == 7 && customData.get(i).getFileType() == 1) {
				// 视频上传
				btn_uploadvideo.setVisibility(View.VISIBLE);
				rl_tojoin_text_video.setVisibility(View.VISIBLE);
				customIdList.add(10000 + i);
				customData3.add(customData.get(i));
				prompt_selectVideo.setText(customData.get(i).getPrompt());
			}
		}
		// 排序
		Collections.sort(customData2, (a, b) -> a.getSort() - b.getSort());
		// File items stay first, so customIdList's placeholder entries line up with them and the
		// text ids added below line up with the text items.
		customData3.addAll(customData2);

		customIdList2 = new ArrayList<Integer>();
		for (int i = 0; i < customData3.size(); i++) {

			if (customData3.get(i).getCustomType() == 1) {
				// 单行文本输入框，添加单行文本输入框布局
				View v = View.inflate(context, R.layout.huodong_singletext, null);
				v.setTag(System.currentTimeMillis());
				TextView title_custom = (TextView) v.findViewById(R.id.tv_title_huodong_custom);
				EditText content_custom = (EditText) v.findViewById(R.id.tv_content_huodong_custom);
				// Example: customData [text, picture, video] gives placeholders 10001 and 10002,
				// customData3 [picture, video, text], and the text box id 10102, so customIdList
				// is [10001, 10002, 10102].
				content_custom.setId(10100 + i);
				customIdList.add((10100 + i));
				title_custom.setText(customData3.get(i).getDisplayName());
				content_custom.setHint(customData3.get(i).getPrompt());
				customLayout.addView(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_upload) {
			System.out.println("上传图片按钮被点击了.......");
			showImgDialog();
			imgFlag = false;
		} else if (v == btn_uploadvideo) {

			// 设置视频的个数
			if (canAdd(3, VIDEO_LIMIT_COUNT)) {
				createVideoSelectDialog();
			} else {
				showToast("视频最多支持" + VIDEO_LIMIT_COUNT + "个");
			}
		} else if (v.getId() == R.id.btn_biaoliao_submit) {
			TAB_Submit = true;
			user = User.getInstance();
			if (user.isLogined()) {
				/* 自定义组件输入匹配 */
				for (int i = 0; i < customData3.size(); i++) {
					if(customData3.get(i).getCustomType()==1){
						try {
							// An empty limit becomes 1000 characters. A null or non-numeric value
							// makes parseInt throw, and textLength then keeps its value from the
							// previous field or submit.
							String textLengthFromServer = customData3.get(i).getTextLength();
							if ("".equals(textLengthFromServer)) {
								textLength = 1000;
							} else {
								textLength = Integer.parseInt(textLengthFromServer);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Looks the box up by position; this only works because customIdList is
						// aligned with customData3.
						EditText et = (EditText) findViewById(customIdList.get(i));
						String str = et.getText().toString().trim();
						if (TextUtils.isEmpty(str) && customData3.get(i).getRequired() == 1) {
							showToast(customData3.get(i).getDisplayName() + "是必填选项，不能为空");
							return;
						}
						// 是否超出最大长度
						if (str.length() > textLength) {
							showToast(customData3.get(i).getDisplayName() + "的长度超出限制，最大长度为" + textLength + "个字符");
							return;
						}
						// An empty numerical field passes here; whether it may be empty is the
						// required check above.
						if (!str.isEmpty() && !str.matches("[0-9]+") && customData3.get(i).getNumerical() == 1) {
							showToast(customData3.get(i).getDisplayName() + "的格式不正确，必须是数字");
							return;
						}
					} else if (customData3.get(i).getCustomType() == 7 && customData3.get(i).getFileType() == 3) {
						// 图片上传
						boolean flag = true;
						// Any attachment whose name ends with one of these lower-case extensions
						// satisfies the picture item; a name ending in .JPG does not.
						for (MyFile file : selectedFileList) {
							if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")
									|| file.getName().endsWith(".jpeg")) {
								flag = false;
								break;
							}
						}
						// 是否为必填项目，并且判断文件类型
						if (flag && customData3.get(i).getRequired() == 1) {
							showToast(customData3.get(i).getDisplayName() + "不能为空");
							return;
						}
					} else if (customData3.get(i).getCustomType() == 7 && customData3.get(i).getFileType() == 1) {
						// 视频上传
						boolean flag = true;
						for (MyFile file : selectedFileList) {
							if (file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp")
									|| file.getName().endsWith(".m4v") || file.getName().endsWith(".3gpp")
									|| file.getName().endsWith(".mov") || file.getName().endsWith(".avi")
									|| file.getName().endsWith(".mkv")) {
								flag = false;
								break;
							}
						}
						// 是否为必填项目，并且判断文件类型
						if (flag && customData3.get(i).getRequired() == 1) {
							showToast(customData3.get(i).getDisplayName() + "不能为空");
							return;
						}

					}
				}

				// The network is checked only after all fields pass, so field errors are reported
				// even when offline.
				if (!HttpUtils.isNetworkConnected(context)) {
					showToast("网络不可用，请检查连接");
					return;
				} else {

					// The account must have a phone number even though the phone sent is the one
					// typed in toJoinPhone.
					if (TextUtils.isEmpty(user.getPhone())) {
						showToast("进入用户信息管理页面，补全手机号!");
						return;
					}
					if (TextUtils.isEmpty(toJoinPhone.getText().toString())) {
						showToast("请填写参赛者手机号码");
						return;
					}
					//判断手机号码是否合法
					if(isMobileNO(toJoinPhone.getText().toString())){
					// Only the nickname, typed phone and email come from the user; sex, age and
					// the address fields are fixed values.
					baomingBean = new BaomingBean();
					baomingBean.setApplyName(user.getUsernikename());
					baomingBean.setSex(1);
					baomingBean.setAge(24);
					baomingBean.setProvince("");
					baomingBean.setCity("");
					baomingBean.setAddress("");
					baomingBean.setMobilePhone(toJoinPhone.getText().toString().trim());
					baomingBean.setNationality("");
					baomingBean.setNation("");
					baomingBean.setCounty("");
					baomingBean.setEmail(user.getEmail());
					baomingBean.setDesc("");
					valueList = new ArrayList<BaomingBean.ValueListItem>();
					// This only starts the uploads and returns, so the draft deletion and keyboard
					// hiding below run before the server has answered.
					upLoadToJoinData(); // 上传图片（视频）加上 表单数据
					// 从草稿中删除
					if (idTag != 0) {
						deleteById(idTag);
					}
					imm.hideSoftInputFromWindow(toJoinUploadBtn.getWindowToken(), 0);
				}else{
					showToast("手机号码不存在");
				}
				}
			} else {
				showToast("请先登录!");
				startActivity(new Intent(context, UserLoginActivity.class));
			}
		} else if (v == btn_close) {
			dialog.dismiss();
			// Type 2 is an audio attachment; closing its dialog stops playback through a new
			// AudioRecorder.
			if (currentFile.getFileType() == 2) {
				iv_playRadio.setBackgroundResource(R.drawable.chatfrom_bg_selector);
				recorder = new AudioRecorder(context, txt_time);
				recorder.stopPlay();
			}
		} else if (v == btn_delete) {
			dialog.dismiss();
			// The file leaves both the list that will be uploaded and the layout that shows it.
			selectedFileList.remove(currentFile);
			ViewGroup parent = (ViewGroup) currentView.getParent();
			parent.removeView(currentView);

			boolean flag1 = true;
			boolean flag2 = true;
			// Recomputes the prompts from what is left: no type 1 file shows the picture prompt
			// again, and no type 3 file shows the video prompt again.
			for (MyFile myFile : selectedFileList) {
				if (myFile.getFileType() == 1) {
					flag1 = false;
					break;
				}
			}
			for (MyFile myFile : selectedFileList) {
				if (myFile.getFileType() == 3) {
					flag2 = false;
					break;
				}
			}
			// 可以添加图片
			if (flag1) {
				prompt_selectPic.setVisibility(View.VISIBLE);
			} else {
				prompt_selectPic.setVisibility(View.GONE);
			}
			// 可以继续添加视频
			if (flag2) {
				prompt_selectVideo.setVisibility(View.VISIBLE);
			} else {
				prompt_selectVideo.setVisibility(View.GONE);
			}
			// Pictures pass their path to PictureUtil.deleteTempFile once removed from the list.
			if (currentFile.getFileType() == 1) {
				PictureUtil.deleteTempFile(currentFile.getPath());
			}
			if (currentFile.getFileType() == 2) {
				iv_playRadio.setBackgroundResource(R.drawable.chatfrom_bg_selector);
				recorder = new AudioRecorder(context, txt_time);
				recorder.stopPlay();
			}
		} else if (v == btn_playVideo) {
			dialog.dismiss();
			// VideoPlayerActivity gets the local file path as playUrl.
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("playUrl", currentFile.getPath());
			startActivity(intent);
		} else if (v == iv_playRadio) {
			// iv_playRadio belongs to the attachment dialog, so this plays the file that dialog
			// was opened for.
			recorder = new AudioRecorder(context, txt_time);

			recorder.play(context, currentFile.getPath(), iv_playRadio);
		} else if (v == activity_back_button) {
			finish();
		}

	}

	/**
	 * 验证手机号是否合法
	 * @param mobiles
	 * @return 是否匹配手机号格式
	 */
	private  boolean isMobileNO(String mobiles){
		// Needs exactly 11 digits starting with 13 to 19, as the log-in screen's check. For
		// example, 17712345678 matches and 12812345678 does not.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 判断是不是合法邮箱
	public boolean isEmail(String email) {
		boolean flag = false;
		if (email != null && !("".equals(email))) {
			String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		}
		return flag;
	}

	/**
	 * 创建视频上传的对话框
	 */
	private void createVideoSelectDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择视频来源");
		String[] items = { "拍摄视频", "选取视频", "取消" };

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// The recorded video comes back as a URI in the result data and is handled by
					// the URI branch of onActivityResult.
					Intent intentv = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					startActivityForResult(intentv, VIDEO_FROM_CAMERA);
					break;
				case 1:
					Intent intentechoose = new Intent(Intent.ACTION_GET_CONTENT);
					intentechoose.setType("video/*");
					startActivityForResult(intentechoose, VIDEO_FROM_STORE);
					break;

				default:
					break;
				}
			}
		});
		builder.create().show();
	}
	private void sendFormDataToServer(){
		// One value item per customData3 entry, in the same order, so each text value is read
		// through customIdList at the same index.
		for (int i = 0; i < customData3.size(); i++) {
			// ValueListItem is an inner class, so a throwaway BaomingBean is needed as its
			// enclosing instance.
			item1 = (new BaomingBean()).new ValueListItem(); // 向服务器传入自定义字段的数据
			if (customData3.get(i).getCustomType() == 1) {
				item1.setId(customData3.get(i).getCustomId() + "");
				item1.setType(customData3.get(i).getCustomType() + "");
				item1.setValue(((EditText) findViewById(customIdList.get(i))).getText().toString().trim());
			} else if (customData3.get(i).getCustomType() == 7 && customData3.get(i).getFileType() == 3) {
				// 图片上传的自定义项目
				System.out.println("自定义组件中有图片组件");
				item1.setId(customData3.get(i).getCustomId() + "");
				item1.setType(customData3.get(i).getCustomType() + "");
				
				// With no uploaded picture the value is the text [0]; two paths a and b become the
				// JSON array ["a","b"].
				if (resourceIdList_pic.size() == 0) {
					item1.setValue("[0]");
				} else {
					Gson gson = new Gson();
					String newStr = gson.toJson(resourceIdList_pic);
					System.out.println("...........图片的地址" + newStr);
					item1.setValue(newStr);
				}
			} else if (customData3.get(i).getCustomType() == 7 && customData3.get(i).getFileType() == 1) {

				// 视频上传的自定义项目
				System.out.println("自定义组件中有视频组件");
				item1.setId(customData3.get(i).getCustomId() + "");
				item1.setType(customData3.get(i).getCustomType() + "");
				
				if (resourceIdList_video.size() == 0) {
					item1.setValue("[0]");
				} else {
					Gson gson = new Gson();
					String newStr = gson.toJson(resourceIdList_video);
					System.out.println("...........视频的地址" + newStr);
					item1.setValue(newStr);
				}
			} else {
				item1.setId(customData3.get(i).getCustomId() + "");
				item1.setType(customData3.get(i).getCustomType() + "");
				item1.setValue("");
			}
			valueList.add(item1);
		}
		// The template's model id ties the answers to the form loaded in getFormModleId.
		baomingBean.setModelid(baomingForm.getModelid()+ "");
		baomingBean.setValueList(valueList);
		String param1 = gson.toJson(baomingBean);
		Parameters params = new Parameters();
		params.add("memberId", memberId);
		params.add("activityId", activityId);
		params.add("message", param1);

		new MyAsyncTask() {

			String result1 = "{}";
			Gson gson = new Gson();

			@Override
			protected Object doInBackground() {
				// Runs off the main thread; result1 is read in onPostExecute.
				result1 = CisApi.sendToJoinDataPost(params, rein);
				System.out.println("................提交表单数据结果" + result1);
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				ResultBean2 resultBean = null;
				try {
					// A reply that Gson cannot parse leaves resultBean null and takes the failure
					// branch below; a null or empty reply also parses to null.
					resultBean = gson.fromJson(result1, ResultBean2.class);
				} catch (JsonSyntaxException e) {
					showToast("服务器返回的数据不是json数据");
					e.printStackTrace();
				}
				// No reply or a result of "0" keeps the user on this page with a message. Any
				// other result opens WodehuodongActivity and closes this page.
				if (resultBean == null || "0".equals(resultBean.getResult())) {
					if (myAlertDialog != null && myAlertDialog.isShowing()) {
						myAlertDialog.dismiss();
					}

					// 提示信息
					showToast(resultBean == null ? "提交失败，请稍后再试" : resultBean.getMessage());
				} else {
					if (myAlertDialog != null && myAlertDialog.isShowing()) {
						myAlertDialog.dismiss();
					}
					Intent intent = new Intent(context,WodehuodongActivity.class);
					startActivity(intent);
					((Activity)context).finish();
				}

			}

		}.execute();
	}
	// 数据向服务器发送
	private void upLoadToJoinData() {
		// 判断自定义组件中的类型，进而判断发送的数据
		if (uploadPicBean == null) {
			uploadPicBean = new UploadPicBean();
		}

		// 每次提交重新计算总大小和已上传的地址
		totalSize1 = 0;
		resourceIdList.clear();
		resourceIdList_pic.clear();
		resourceIdList_video.clear();
		for (int i = 0; i < selectedFileList.size(); i++) {
			// The sum of this submit's files becomes the progress denominator.
			totalSize1 += selectedFileList.get(i).length(); // 获得总进度
			if (selectedFileList.get(i).getFileType() == 3) {
				image_count++;
			}
		}

		System.out.println(".......上传文件时的总进度大小....." + totalSize1);

		// The overridden onClick asks about stopping: with a network it confirms, then cancels
		// every stored handler and resets the collected paths and total; without a network it only
		// resets them and closes the progress dialog.
		myAlertDialog = new MyAlertDialog(context) {
			@Override
			public void onClick(View v) {
				if (!HttpUtils.isNetworkConnected(TojionActivity.this)) {
					netDisableUse();
				} else {
					netAbleUse();
				}
			}

			private void netAbleUse() {
				AlertDialog.Builder builder = new AlertDialog.Builder(TojionActivity.this.context);
				builder.setMessage("取消上传可能会导致数据丢失或者上传不成功！你确定继续操作吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// uploadFile returns null when it starts no request, so handlerLt may hold
						// nulls.
						for (HttpHandler<String> handler : handlerLt) {
							if (handler != null)
								handler.cancel();
						}
						resourceIdList.clear();
						resourceIdList_pic.clear();
						resourceIdList_video.clear();
						totalSize1 = 0;
						myAlertDialog.dismiss();
					}

				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(TojionActivity.this, "继续" + "上传", Toast.LENGTH_SHORT).show();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}

			private void netDisableUse() {
				AlertDialog.Builder builder = new AlertDialog.Builder(TojionActivity.this);
				builder.setMessage("当前网络不可用，请检查网络环境");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						resourceIdList.clear();
						resourceIdList_pic.clear();
						resourceIdList_video.clear();
						totalSize1 = 0;
						myAlertDialog.dismiss();
					}
				});
				builder.create();
				builder.show();

			}
		};
		// Progress is a percentage from 0 to 100, set by CallBack.onLoading; the dialog cannot be
		// dismissed with the back key.
		myAlertDialog.setMax(100);
		myAlertDialog.show();
		myAlertDialog.setCancelable(false);
		// A fresh map per submit, so progress from an earlier attempt is not summed in.
		map = new SparseArray<Long>(selectedFileList.size());
		if (selectedFileList != null && selectedFileList.size() > 0) {
			// Only the first upload starts here; each success in CallBack starts the next one, so
			// files go one at a time in list order.
			handlerLt.add(uploadFile(0));
		} else {
			sendFormDataToServer();
		}
	}
	/**
	 * Every handler started is kept here so the cancel confirmation can reach it; the list is not
	 * cleared between submits.
	 */
	List<HttpHandler<String>> handlerLt = new ArrayList<HttpHandler<String>>();
	private HttpHandler<String> uploadFile(int i){
		// Registers 0 for this index before the request starts, so onLoading always finds a value
		// to unbox.
		map.put(i,(long)0);
		HttpHandler<String> handler = null;
		if(i < selectedFileList.size()){
			// MyFile type 1 (picture) is sent with type 3 and MyFile type 3 (video) with type 1,
			// the same codes the form uses for picture and video items; any other type starts no
			// request and returns null.
			if(selectedFileList.get(i).getFileType() == 1){
				handler = CisApi.uploadResourceSingleFile(selectedFileList.get(i), 3,Integer.parseInt(activityId), new CallBack(i,totalSize1));
			}else if(selectedFileList.get(i).getFileType() == 3){
				handler = CisApi.uploadResourceSingleFile(selectedFileList.get(i), 1,Integer.parseInt(activityId), new CallBack(i,totalSize1));
			}
		}
		return handler;
	}
	SparseArray<Long> map ;
	/**
	 * Callback for one file of the upload chain; index is its position in selectedFileList and
	 * total is the whole submit's byte count.
	 */
	class CallBack extends RequestCallBack<String>{
		private int index;
		private long total;
		public CallBack(int index,long total){
			this.index = index;
			this.total = total;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// count is static, so it is shared by every callback and every instance of this page.
			System.out.println("。。。。。。。。。。。。。标号" + count++ + "图片（视频）上传成功");
			uploadPicJson = responseInfo.result;
			uploadPicBean = null;
			try {
				uploadPicBean = gson.fromJson(uploadPicJson, UploadPicBean.class);
			} catch (JsonSyntaxException e) {
			}
			// A reply with no access path, or one that is not valid JSON, is handled as a failed
			// upload.
			if (uploadPicBean == null || uploadPicBean.getAccessPath() == null) {
				onFailure(null, uploadPicJson);
				return;
			}
			// On the first success after count was reset, any paths left in resourceIdList are
			// dropped.
			if ((count - 1) == 0 && resourceIdList.size() > 0) {
				resourceIdList.clear();
			}

			resourceIdList.add(uploadPicBean.getAccessPath());
			// Example with [picture, picture, video]: the first two successes file their paths
			// under pictures and start uploads 1 and 2; the third makes the size 3, files the path
			// under videos and posts the form.
			if (resourceIdList.size() == selectedFileList.size()) {
				count = 0;
				if (selectedFileList.get(resourceIdList.size() - 1).getFileType() == 1) {
					resourceIdList_pic.add(resourceIdList.get(resourceIdList.size() - 1));
				} else if (selectedFileList.get(resourceIdList.size() - 1).getFileType() == 3) {
					resourceIdList_video.add(resourceIdList.get(resourceIdList.size() - 1));
				}
				sendFormDataToServer();// 发送数据
			} else {
				// 如果已经上传的是图片的话，添加到图片的资源id中
				if (selectedFileList.get(resourceIdList.size() - 1).getFileType() == 1) {
					resourceIdList_pic.add(resourceIdList.get(resourceIdList.size() - 1));
					// 继续上传
					handlerLt.add(uploadFile(index + 1));
				} else if (selectedFileList.get(resourceIdList.size() - 1).getFileType() == 3) {
					resourceIdList_video.add(resourceIdList.get(resourceIdList.size() - 1));
					// 继续上传
					handlerLt.add(uploadFile(index + 1));
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// The chain stops here: no further file is uploaded and the form is not posted; the
			// next submit starts over from the first file.
			if (myAlertDialog != null && myAlertDialog.isShowing()) {
				myAlertDialog.dismiss();
			}
			showToast("上传失败，请重新提交");
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			// Reports lower than the stored value are ignored, so this file's progress never moves
			// backwards.
			long oldSize = map.get(index);
			if(current>=oldSize){
				System.out.println("index:"+index+" current:"+current);
				map.put(index, current);
				long currentTotal = 0;
				for(int i=0;i<map.size();i++){
					int key = map.keyAt(i);
					currentTotal+=map.get(key);
				}
				// Example: total 2,000,000 bytes with file 0 done at 1,200,000 and file 1 at
				// 300,000 gives 1,500,000 / 2,000,000 * 100 = 75.
				int p = (int)((float)currentTotal / this.total * 100);
				System.out.println("P:"+p);
				myAlertDialog.setProgress(p);
			}
		}

	}

	/**
	 * Sums the first count entries; for [10, 20, 30] and count 2 it returns 30, and count larger
	 * than the list size throws.
	 */
	protected long getCurSize(List<Long> currentSize, int count) {
		long preSize = 0;
		for (int i = 0; i < count; i++) {
			preSize += currentSize.get(i);
		}
		return preSize;
	}

	/**
	 * 获得表单的模板id
	 * 
	 **/

	private void getFormModleId() {
		Parameters params = new Parameters();
		params.add("activityId", activityId);
		params.add("memberId", user.getUserId());
		new MyAsyncTask() {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(context, "", "请稍后......");
			}

			@Override
			protected Object doInBackground() {
				// Runs off the main thread; the parsed form and its custom list are stored in the
				// fields for onPostExecute.
				String result = CisApi.getFormModleIdPost(params, rein);
				Gson gson = new Gson();
				try {
					baomingForm = gson.fromJson(result, GetBaomingFormData.class);
				} catch (JsonSyntaxException e) {
					baomingForm = null;
				}
				if (baomingForm != null) {
					customData = baomingForm.getCustom();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The page cannot be used without a template with a non-zero model id and a custom
				// list.
				if (baomingForm == null || baomingForm.getModelid() == 0 || customData == null) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					// A zero model id shows the server's own message; a null form, or a non-zero
					// id with no custom list, shows the generic load-failed text.
					alertDialog.setMessage(baomingForm == null || baomingForm.getModelid() != 0 ? "报名表加载失败，请稍后再试" : baomingForm.getMessage());
					alertDialog.setCancelable(false); // 设置不可取消
					alertDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});// 提示

					// Back closes the page; returning true consumes every key so nothing else
					// closes the dialog.
					alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								finish();
							}
							return true;
						}
					});
					alertDialog.show();
				} else {
					initFormModel();
				}
			}
		}.execute();

	}

	/**
	 * 删除草稿箱中表示id的记录
	 * 
	 * @param id
	 */
	private void deleteById(int id) {
		// Opens the database only for this one deletion and closes it again.
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		dbUtil.open();
		dbUtil.deleteCBaoliao(id);
		dbUtil.close();

	}

	/**
	 * 提示图片最多上传3个
	 */

	private void showImgDialog() {
		customAlertDialog = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.imgdialog_layout, null);

		customAlertDialog.setTitle("图片限制").setView(view);
		customAlertDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// The limit is checked only after the user confirms the notice, using MyFile type
				// 1 for pictures.
				if (canAdd(1, IMAGE_LIMIT_COUNT)) {
					createImgSelectDialog();
				} else {
					showToast("图片最多支持" + IMAGE_LIMIT_COUNT + "个");
				}

			}
		});

		customAlertDialog.show();

	}

	/**
	 * 图片上传对话框
	 */
	protected void createImgSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择图片来源");
		String[] items = { "拍摄照片", "选取照片", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// 拍照
					String dirPath = Environment.getExternalStorageDirectory().toString() + File.separator + "/HeBTV/"
							+ File.separator;
					// The file is named BAO_ plus a yyyyMMdd_HHmmss timestamp.
					String filename = "BAO_" + Utils.formatData(new Date(), "yyyyMMdd_HHmmss");
					// Kept in a field because the camera result carries no usable path;
					// onActivityResult reads it from here.
					image_capture_path = dirPath + filename + ".jpg";
					File file = new File(image_capture_path);
					if (!file.exists()) {
						File parent = file.getParentFile();
						parent.mkdirs();
					}
					Intent intentp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the photo to this file, and the IMAGE_FROM_CAMERA branch
					// of onActivityResult compresses it from there.
					intentp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intentp, IMAGE_FROM_CAMERA);
					break;
				case 1:
					// 选取照片
					int selectedFileCount = getSelectedFileCountByFileType(1);
					// With one picture already attached this is 3 - 1 = 2, passed to AlbumActivity
					// as the most it may return.
					int limit = IMAGE_LIMIT_COUNT - selectedFileCount;
					showToast("还可添加" + limit + "张图片");

					Intent intentc = new Intent(context, AlbumActivity.class);
					intentc.putExtra("limit", limit);
					startActivityForResult(intentc, CHOOSE_IMAGE_REQUEST_CODE);
					break;
				default:// 当点击取消按钮的时候，相当于点击了cancel
					break;
				}
			}
		});
		builder.create().show();
	}

	private boolean canAdd(int fileType, int max) {
		int count = 0;
		if (selectedFileList != null) {
			for (int i = 0; i < selectedFileList.size(); i++) {
				MyFile myFile = selectedFileList.get(i);
				if (myFile.getFileType() == fileType) {
					count++;
				}
			}
		}
		// With one video attached and max 1, count is 1 and 1 < 1 is false, so nothing more may be
		// added.
		return count < max;
	}

	private int getSelectedFileCountByFileType(int fileType) {
		int result = 0;
		for (int i = 0; i < selectedFileList.size(); i++) {
			MyFile myFile = selectedFileList.get(i);
			if (myFile.getFileType() == fileType) {
				result++;
			}
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results add nothing; all results still reach super below.
		if (resultCode == RESULT_OK) {
			// Camera photos are excluded here because their location is image_capture_path, not a
			// URI in the result.
			if (requestCode != IMAGE_FROM_CAMERA && data != null && data.getData() != null) {
				Uri uri = data.getData();
				// Recorded and picked videos both become MyFile type 3 from the URI's real path.
				if (requestCode == VIDEO_FROM_CAMERA || requestCode == VIDEO_FROM_STORE) {// 视频
					String path = Utils.getRealPathFromURI(context, uri);
					MyFile myFile = new MyFile(path, 3);
					addSelectedFileToLayout(myFile);
				} else if (requestCode == AUDIO_FROM_STORE) {
					String path = uri.getPath();
					// The path only has to contain .amr somewhere; a match becomes MyFile type 2.
					if (!TextUtils.isEmpty(path) && path.lastIndexOf(".amr") != -1) {
						MyFile myFile = new MyFile(path, 2);
						addSelectedFileToLayout(myFile);
					} else {
						showToast("无效文件,请选择.amr文件");
					}
				}
			} else if (requestCode == IMAGE_FROM_CAMERA) {
				if (TextUtils.isEmpty(image_capture_path)) {
					showToast("获取拍照失败");
				} else {
					getCompressPicture(image_capture_path);
				}
			}
			// A separate if, so album results are handled whichever branch above ran.
			if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && data != null) {
				ArrayList<String> arrayList = data.getStringArrayListExtra("PIC_URL");
				addAttachmentView(arrayList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void addAttachmentView(ArrayList<String> arrayList) {
		if (arrayList != null && arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				// Paths are trimmed before use; each becomes MyFile type 1.
				String path = arrayList.get(i).trim();
				MyFile myFile = new MyFile(path, 1);
				addSelectedFileToLayout(myFile);
			}
		}
	}

	private void addSelectedFileToLayout(MyFile file) {
		// A null or missing file is rejected with a toast and not added to any list.
		if (file != null && file.exists()) {
			View v = View.inflate(context, R.layout.huodong_selected_file_item, null);
			// The tag is how showAttaDialg finds the file behind a tapped row.
			v.setTag(file);
			ImageView imageView = (ImageView) v.findViewById(R.id.image);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 5;

			if (file.getFileType() == 1) {
				try {
					Bitmap bitmap = PictureUtil.fitSizeImg(file.getAbsolutePath());
					// Added even when null; relaceBitmap skips null entries.
					bitmaps.add(bitmap);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.icon_picture);
					}
				} catch (Exception e) {
					imageView.setImageResource(R.drawable.icon_picture);
					e.printStackTrace();
				}
				fileLayout.addView(v);
				prompt_selectPic.setVisibility(View.GONE);
			} else if (file.getFileType() == 3) {
				try {
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
							MediaStore.Video.Thumbnails.MICRO_KIND);
					bitmaps.add(bitmap);
					if (bitmap != null) {

						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.icon_video);
					}
				} catch (Exception e) {
					imageView.setImageResource(R.drawable.icon_video);
					e.printStackTrace();
				}
				fileLayout_video.addView(v);
				prompt_selectVideo.setVisibility(View.GONE);
			} else if (file.getFileType() == 2) {
				// An audio file gets only an icon; its row is not added to either layout, though
				// the file still joins selectedFileList below.
				imageView.setImageResource(R.drawable.icon_audio);
			}
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAttaDialg(v);
				}
			});
			// Added only after its row is built, so the list and the layouts change together.
			selectedFileList.add(file);
		} else {
			showToast("无效选取");
		}
	}

	private Dialog dialog;

	private void showAttaDialg(View v) {
		// The row's tag is the MyFile set in addSelectedFileToLayout.
		currentFile = (MyFile) v.getTag();
		if (currentFile != null) {
			currentView = v;
			// A new dialog is built on each tap and the button fields are rebound to it, which
			// onClick relies on.
			dialog = new Dialog(context, R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.baoliao_attachment);
			btn_delete = (Button) dialog.findViewById(R.id.dialg_atta_btn_delete);
			btn_playVideo = (Button) dialog.findViewById(R.id.dialg_atta_btn_playvideo);
			btn_close = (Button) dialog.findViewById(R.id.dialg_atta_btn_close);
			linear_Radio = (LinearLayout) dialog.findViewById(R.id.dialg_atta_linear_radio);
			iv_playRadio = (ImageView) dialog.findViewById(R.id.dialg_atta_image_playradio);
			iv_show = (ImageView) dialog.findViewById(R.id.dialg_atta_iv_picture);
			btn_close.setOnClickListener(this);
			btn_delete.setOnClickListener(this);
			btn_playVideo.setOnClickListener(this);
			iv_playRadio.setOnClickListener(this);

			txt_time = (TextView) dialog.findViewById(R.id.dialg_atta_txt_time);
			if (currentFile.getFileType() == 1) {
				btn_playVideo.setVisibility(View.GONE);
				iv_show.setVisibility(View.VISIBLE);
				linear_Radio.setVisibility(View.GONE);
				// 显示缩略图片
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;// 读取缩略图
				// The preview is decoded straight from the file by ImageLoader; a null result only
				// shows a toast.
				Bitmap bitmap = ImageLoader.safeDecodeBimtapFile(currentFile, null);
				if (bitmap != null) {
					iv_show.setImageBitmap(bitmap);
				} else {
					showToast("无法预览");
				}
			} else if (currentFile.getFileType() == 3) {
				btn_playVideo.setVisibility(View.VISIBLE);
				iv_show.setVisibility(View.GONE);
				linear_Radio.setVisibility(View.GONE);
			} else if (currentFile.getFileType() == 2) {
				btn_playVideo.setVisibility(View.GONE);
				iv_show.setVisibility(View.GONE);
				linear_Radio.setVisibility(View.VISIBLE);
			}
			dialog.show();
		} else {
			showToast("无法预览。。。");
		}
	}

	// 压缩图片
	public void getCompressPicture(String path) {
		// When PictureUtil.getFileLengh returns true the photo is added as it is; otherwise it is
		// compressed in the background first.
		boolean flag = PictureUtil.getFileLengh(path);
		if (flag) {
			// 文件不需要压缩时直接添加
			MyFile myFile = new MyFile(path, 1);
			addSelectedFileToLayout(myFile);
		} else {
			new CompressTask().execute(path);
		}
	}

	class CompressTask extends AsyncTask<String, Void, TaskResult> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在为您准备图片.....");
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(String... params) {
			TaskResult result;
			try {
				// Both paths are stored in fields because onPostExecute reads them rather than the
				// TaskResult.
				currentPath = params[0];
				Log.i("wh", "源地址==" + currentPath);
				new File(currentPath);
				// Cleared first so a throwing compressImage leaves it null and onPostExecute falls
				// back to the original photo.
				compressPath = null;
				compressPath = PictureUtil.compressImage(currentPath);
				Log.i("wh", "compressPath==" + compressPath);
				result = TaskResult.OK;

			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			progressDialog.dismiss();
			try {
				// An empty compressed path means compression failed or gave nothing, so the
				// uncompressed file is added instead.
				if (!TextUtils.isEmpty(compressPath)) {
					MyFile myFile = new MyFile(compressPath, 1);
					addSelectedFileToLayout(myFile);
				} else {
					MyFile myFile = new MyFile(currentPath, 1);
					addSelectedFileToLayout(myFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Clears the whole attachment list but empties only the picture layout.
	 */
	private void reset() {
		try {
			selectedFileList.clear();
			fileLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("image_capture_path", image_capture_path);
	}

	@Override
	public void onDestroy() {
		// 当页面销毁的时候，将之前所保存的圖片释放，不然会存在内存的泄露
		relaceBitmap();
		// recorder exists only after an audio attachment was played or its dialog closed.
		if (recorder != null) {
			recorder.stopPlay();
		}
		super.onDestroy();
	}

	private void relaceBitmap() {

		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			// Null thumbnails and already recycled bitmaps are skipped so recycle is called once
			// per bitmap.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
	/**
	 * Successful uploads in the current chain, shared by all CallBack objects; reset to 0 after
	 * the last file of a chain succeeds.
	 */
	static int count = 0;
}
