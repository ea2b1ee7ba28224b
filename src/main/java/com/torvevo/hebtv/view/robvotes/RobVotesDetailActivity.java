/*
 * Shows one ticket-grab event fetched by id, lets the user follow it before it starts, grab
 * tickets while it runs, and see the winners once results are out. onCreate binds views and reads
 * intent extras in findView, starts GetOneRobTicketTask, then wires listeners in init. The task's
 * onPostExecute picks the visible controls from the content type (0, 1 or 2). Following saves the
 * event image as a JPEG, inserts an AttentionBean through AttentionDao and sets an alarm;
 * cancelling rebuilds the same broadcast to cancel it. The fields content, attention, resultVotes
 * and winNum are written by background work or callbacks and read later by click handlers and
 * dialogs.
 */
package com.torvevo.hebtv.view.robvotes;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.attention.AttentionDao;
import com.torvevo.hebtv.bean.AttentionBean;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.myrobvotes.MyRobVotesActivity;
import com.torvevo.hebtv.view.robvotes.adapter.ActiveRobVotesAweardAdapter;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.widget.MyListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 抢票详情页
 *
 */
@SuppressLint("ShowToast")
public class RobVotesDetailActivity extends BasePopActivity implements
	View.OnClickListener, ImageLoaderInterface {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Defaults to 0 when the "id" extra is missing; handleIntent may then replace it with the
     * ac_id of a reservation bean.
     */
    private int activityId;// 活动id

    private int type;
    /**
     * Set to 1 by the caller to show the "will start" button instead of the follow button, unless
     * a follow is already stored.
     */
    private int flagwill = 0;
    private User mUser = null;
    private Content resultVotes;
    private Content content;
    private SharedUser mSharedUser;
    private AlarmManager am;
    /**
     * Ticket count from the last grab result, shown in the success dialog.
     */
    private int winNum = 0;

    /**
     * 控件
     */
    private ImageButton ibShare;
    private ImageView ivImage, ivLine;
    private TextView tvTitle, tvTime, tvRobStartTime, tvRobEndTime, tvRobNum,
	    tvRule;
    private RelativeLayout progress, relRobVoteTime, relRobResult,
	    relRovoteAttention;
    private Button btnAttention, btnWillStart, btnCancelAttention,
	    btnRobVotes;
    private MyListView listViewAweard;
    RelativeLayout relWin;
    private ImageView btncancleCry, btncancleSmile;
    private Dialog builderCry;
    private Dialog builderSmile;
    private View viewCryDialog;
    private View viewSmileDialog;
    private ActiveRobVotesAweardAdapter adapterAweard;
    private AttentionDao attentionDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_rot_votes_detail);
	findView();
	loadData();
	init();
    }

    @Override
    protected void findView() {
	super.findView();
	mContext = this;
	inflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	mSharedUser = new SharedUser(mContext);
	am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	mUser = mSharedUser.readUserInfo();
	// Read before handleIntent runs, so a reservation intent's ac_id overrides this extra.
	activityId = this.getIntent().getIntExtra("id", 0);
	System.out.println("============activityId=======" + activityId);
	type = getIntent().getIntExtra("type", 0);
	flagwill = getIntent().getIntExtra("ifwstart", 0);
	// 得到激活键
	handleIntent(this.getIntent());

	// 绑定控件
	ibShare = (ImageButton) this.findViewById(R.id.activity_share);
	ibShare.setVisibility(View.VISIBLE);
	ivImage = (ImageView) this.findViewById(R.id.iv_rotvote_active_imgview);
	ivLine = (ImageView) this.findViewById(R.id.iv_line_xu);
	tvTitle = (TextView) this.findViewById(R.id.tv_rotvote_title);
	tvTime = (TextView) this.findViewById(R.id.tv_rotvote_time);
	tvRule = (TextView) this.findViewById(R.id.tv_rule);
	progress = (RelativeLayout) findViewById(R.id.loading_layout);
	relRobVoteTime = (RelativeLayout) this
		.findViewById(R.id.rel_rotvote_time);
	tvRobStartTime = (TextView) this
		.findViewById(R.id.tv_rotvote_start_time);
	tvRobEndTime = (TextView) this.findViewById(R.id.tv_rotvote_end_time);
	tvRobNum = (TextView) this.findViewById(R.id.tv_rotvote_nums);
	relRovoteAttention = (RelativeLayout) this
		.findViewById(R.id.rel_rotvote_attention);
	btnAttention = (Button) this.findViewById(R.id.btn_attention);
	btnWillStart = (Button) this.findViewById(R.id.btn_will_start);
	btnCancelAttention = (Button) this
		.findViewById(R.id.btn_cancel_attention);
	btnRobVotes = (Button) this.findViewById(R.id.btn_robvotes);
	relRobResult = (RelativeLayout) this
		.findViewById(R.id.rel_rotvote_awards);
	listViewAweard = (MyListView) this
		.findViewById(R.id.lv_robvotes_awards);
	attentionDao = new AttentionDao(mContext);
	// The adapter is created here but attached in init, which runs after loadData has started the
	// fetch; results still land after init because onPostExecute runs on the UI thread once
	// onCreate returns.
	adapterAweard = new ActiveRobVotesAweardAdapter(mContext);

    }

    @Override
    protected void init() {
	super.init();
	this.setTitleText("抢票详情");
	ibShare.setOnClickListener(this);
	btnAttention.setOnClickListener(this);
	btnCancelAttention.setOnClickListener(this);
	btnRobVotes.setOnClickListener(this);
	listViewAweard.setAdapter(adapterAweard);
    }

    private void loadData() {
	// Each call runs a fresh fetch that overwrites content, so dialog close handlers call this to
	// refresh the page after a grab.
	new GetOneRobTicketTask().execute();
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
	// The share and follow branches dereference content, so they stop here until a load has
	// succeeded.
	if (content == null
		&& (v == ibShare || v == btnAttention || v == btnCancelAttention)) {
	    showToast("加载失败，请检查网络");
	    return;
	}
	if (v == ibShare) {
	    if (HttpUtils.isNetworkConnected(mContext)) {
		DetailHandler.shareContent(content,
			getApplicationContext());
	    } else {
		showToast("网络无连接状态下，无法分享");
	    }

	} else if (v == btnAttention) {
	    // Following happens inside the image callback: the record and alarm exist only once the
	    // image loads, and a load failure only shows a toast.
	    downImages(content.getImg_url());

	} else if (v == btnCancelAttention) {
	    // Looks up the stored attention by activity id, as the page load does.
	    AttentionBean cancelAttention = followed(content.getAc_id());
	    // With no stored row, only the buttons are swapped and nothing is cancelled.
	    if (cancelAttention != null) {
		deleteOneAttention(cancelAttention);
	    }
	    btnAttention.setVisibility(View.VISIBLE);
	    btnCancelAttention.setVisibility(View.GONE);

	} else if (v == btnRobVotes) {
	    // 点击抢票的时候应该判断是否登入，如果没有登入就提示登入。
	    if (!DetailHandler.getLogin(mContext)) {
		showToast("请先登录");
		Intent intent = new Intent(mContext, UserLoginActivity.class);
		startActivity(intent);
	    } else {
		// Rereads the saved user so a login or profile change made after onCreate is used for the
		// request.
		mUser = mSharedUser.readUserInfo();
		// The phone is sent with the grab request, so an empty one stops here.
		if (!TextUtils.isEmpty(mUser.getPhone())) {
		    new GoRobTicketTask().execute();
		} else {
		    showToast("请补全手机号!");
		}
	    }

	} else if (v == btncancleCry) {
	    // Closing either result dialog reloads the details, so counts and status reflect the grab.
	    builderCry.dismiss();
	    loadData();
	} else if (v == btncancleSmile) {
	    builderSmile.dismiss();
	    loadData();
	} else if (v == relWin) {
	    // The win area also dismisses the smile dialog and reloads before opening the user's own
	    // ticket list.
	    builderSmile.dismiss();
	    loadData();
	    Intent intent = new Intent(mContext, MyRobVotesActivity.class);
	    startActivity(intent);
	}

    }

    private void deleteOneAttention(AttentionBean attentionBean) {
	// The action and request code must match those used when the alarm was set in downImages;
	// PendingIntent matching ignores extras, so am.cancel finds the scheduled one.
	Intent intent = new Intent("com.torvevo.hebtv.action.ROBVOTES");
	intent.putExtra("robvotes", attentionBean);
	PendingIntent pi = PendingIntent.getBroadcast(mContext,
		attentionBean.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	System.out.println("===deleteOneAppoint=======" + attentionBean.getId());
	am.cancel(pi);
	// The row is removed after the alarm, keyed by the same id used as the request code.
	attentionDao.deleteById(attentionBean.getId());
    }

    /** The stored attention of this activity, or null. */
    private AttentionBean followed(int acId) {
	// Linear scan over every stored row; with duplicates for one activity only the first match is
	// returned.
	for (AttentionBean a : attentionDao.queryAll()) {
	    if (a.getAc_id() == acId) {
		return a;
	    }
	}
	return null;
    }

    /**
     * handleIntent
     *
     * @param data
     */
    AttentionBean attention = new AttentionBean();

    /**
     * Only the RESERVATION action replaces attention with the serialized bean and takes its ac_id;
     * other intents keep the fresh bean.
     */
    private void handleIntent(Intent data) {
	if (data != null) {
	    String action = data.getAction();
	    if ("com.torvevo.hebtv.action.RESERVATION".equals(action)) {
		attention = (AttentionBean) data.getSerializableExtra("robvotes");
		activityId = attention.getAc_id();
	    }
	}
    }

    /**
     * 获取一个抢票的详情
     */
    class GetOneRobTicketTask extends MyAsyncTask {
	@Override
	protected Object doInBackground() {
	    try {
		// Any exception is swallowed, leaving content unchanged; onPostExecute then shows the
		// failure toast only if it is still null.
		String jsonString = CisApi.getOneRobTicketDetail(activityId);
		content = JsonParser.parseGetOneRobTicketDetail(jsonString);
	    } catch (Exception e) {
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(Object result) {
	    super.onPostExecute(result);
	    progress.setVisibility(View.GONE);
	    try {
		if (content != null) {
		    // Values other than 0, 1 and 2 change no view, so the layout's default visibility
		    // stays.
		    int status = content.getType();
		    // Content的tpye这里的0表示未开始、1表示开始了、2表示结果公布了
		    if (status == 0) {
			btnCancelAttention.setVisibility(View.GONE);// 取消关注
			relRobVoteTime.setVisibility(View.GONE); // 抢票的相关时间段
			btnRobVotes.setVisibility(View.GONE);// 立即抢票
			relRobResult.setVisibility(View.GONE);// 中奖结果

			relRovoteAttention.setVisibility(View.VISIBLE);// 关注
			ivLine.setVisibility(View.VISIBLE);// 关注

			// Copies the event into attention so a later follow click stores these fields with the
			// image path and alarm time.
			attention.setAc_id(content.getAc_id());
			attention.setTitle(content.getTitle());
			attention.setStartTime(content.getStartTime());
			attention.setEndTime(content.getEndTime());
			attention.setType(content.getType());
			// The stored row is found by activity id: its time is the reminder time, which
			// getStartTimeFormatMS no longer gives within 5 minutes of the start.
			int count = followed(content.getAc_id()) != null ? 1 : 0;
			// count > 0 means an attention for this activity is already stored, so
			// only the cancel button shows. Otherwise, flagwill == 1 from the caller shows the
			// "will start" button instead of the attend button.
			if (count > 0) {
			    btnAttention.setVisibility(View.GONE);
			    btnCancelAttention.setVisibility(View.VISIBLE);
			    btnWillStart.setVisibility(View.GONE);
			} else if (flagwill == 1) {
			    btnCancelAttention.setVisibility(View.GONE);
			    btnAttention.setVisibility(View.GONE);
			    btnWillStart.setVisibility(View.VISIBLE);
			} else {
			    btnCancelAttention.setVisibility(View.GONE);
			    btnAttention.setVisibility(View.VISIBLE);
			    btnWillStart.setVisibility(View.GONE);
			}
			tvTitle.setText(content.getTitle());
			tvRule.setText(content.getIntroduce());
			tvTime.setText(content.getStartTime());
			String imageUrl = content.getImg_url();
			if (!TextUtils.isEmpty(imageUrl)) {
			    imageLoader.displayImage(imageUrl, ivImage,
				    optionsdeil);
			}
		    } else if (status == 1) {
			// relRobVoteTime is hidden and then shown again below, so it ends up visible in this
			// state.
			relRobVoteTime.setVisibility(View.GONE);
			btnAttention.setVisibility(View.GONE);
			btnCancelAttention.setVisibility(View.GONE);
			relRovoteAttention.setVisibility(View.GONE);
			relRobVoteTime.setVisibility(View.VISIBLE);
			btnRobVotes.setVisibility(View.VISIBLE);
			ivLine.setVisibility(View.VISIBLE);

			relRobResult.setVisibility(View.GONE);

			tvTitle.setText(content.getTitle());
			String imageUrl = content.getImg_url();
			if (!TextUtils.isEmpty(imageUrl)) {
			    imageLoader.displayImage(imageUrl, ivImage,
				    optionsdeil);
			}
			tvRobStartTime.setText(content.getStartTime());
			tvRobEndTime.setText(content.getEndTime());
			// Concatenating with "" turns the number into text, since setText with an int would be
			// read as a string resource id.
			tvRobNum.setText(content.getVotesNum() + "");
			tvRule.setText(content.getIntroduce());

		    } else if (status == 2) {
			relRobVoteTime.setVisibility(View.GONE);
			btnAttention.setVisibility(View.GONE);
			btnCancelAttention.setVisibility(View.GONE);
			relRovoteAttention.setVisibility(View.GONE);
			relRobVoteTime.setVisibility(View.GONE);
			btnRobVotes.setVisibility(View.GONE);
			ivLine.setVisibility(View.GONE);
			relRobResult.setVisibility(View.VISIBLE);

			tvTitle.setText(content.getTitle());
			tvRule.setText(content.getIntroduce());
			String imageUrl = content.getImg_url();
			if (!TextUtils.isEmpty(imageUrl)) {
			    imageLoader.displayImage(imageUrl, ivImage,
				    optionsdeil);
			}
			// A null or empty winner list leaves the adapter holding whatever it had before.
			if (content.getRobVotesNames() != null) {
			    if (content.getRobVotesNames().size() > 0) {
				adapterAweard.setMlistContent(content
					.getRobVotesNames());
				adapterAweard.notifyDataSetChanged();
			    }
			}
		    }
		} else {
		    showToast("加载失败，请检查网络");
		}

	    } catch (Exception e) {
	    }
	}
    }

    /**
     * 抢票
     */
    class GoRobTicketTask extends MyAsyncTask {
	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // The progress dialog opened here is closed in onPostExecute whether or not a result
	    // arrived.
	    showDialog("正在抢票中~");
	}

	@Override
	protected Object doInBackground() {
	    try {
		// Exceptions here are swallowed, so resultVotes keeps its previous value (null before the
		// first grab).
		String jsonString = CisApi.getRobTicketResult(activityId,
			mUser.getUserId(), mUser.getUsername(), mUser.getPhone());
		resultVotes = JsonParser.parseGetRobTicketResult(jsonString);
	    } catch (Exception e) {
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(Object result) {
	    super.onPostExecute(result);
	    progress.setVisibility(View.GONE);
	    dismissDialog();
	    try {
		if (resultVotes != null) {
		    // winresult 0 shows the cry dialog, 1 shows the smile dialog only when winNum > 0, 2
		    // and 3 show toasts, any other value does nothing; for example winresult 1 with winNum
		    // 2 shows "抢到2张票".
		    int winresult = resultVotes.getWinresult();
		    winNum = resultVotes.getWinNum();
		    if (winresult == 0) {
			// 没抢到票
			showDialogCry();
		    } else if (winresult == 1) {
			// 抢到看看是几张
			if (winNum == 0) {
			    // 虽然中奖了但是还是没抢到票
			    showDialogCry();
			} else {
			    showDialogSmile();
			}
		    } else if (winresult == 2) {
			showToast("已经抢票了不能再抢了");
		    } else if (winresult == 3) {
			showToast("抱歉系统繁忙！");
		    }
		} else {
		    showToast("抱歉系统繁忙！");
		}
	    } catch (Exception e) {
	    }
	}
    }

    private void showDialogCry() {
	// Each call builds a new dialog and close view, replacing the fields, so onClick compares
	// against the most recent ones.
	builderCry = new Dialog(mContext, R.style.dialog_shake);
	viewCryDialog = inflater.inflate(R.layout.get_no_robvotes_layout, null);
	btncancleCry = (ImageView) viewCryDialog
		.findViewById(R.id.iv_shake_no_winning_close);
	btncancleCry.setOnClickListener(RobVotesDetailActivity.this);
	builderCry.setContentView(viewCryDialog);
	builderCry.setCanceledOnTouchOutside(false);
	builderCry.show();
    }

    private void showDialogSmile() {
	builderSmile = new Dialog(mContext, R.style.dialog_shake);
	viewSmileDialog = inflater.inflate(R.layout.get_robvotes_layout, null);
	TextView tvNum = (TextView) viewSmileDialog
		.findViewById(R.id.tv_get_goldnum_top);
	btncancleSmile = (ImageView) viewSmileDialog
		.findViewById(R.id.iv_shake_winning_close);
	// Clicks on this area go to the relWin branch of onClick.
	relWin = (RelativeLayout) viewSmileDialog
		.findViewById(R.id.rel_winning_btn);
	tvNum.setText("抢到" + winNum + "张票");
	btncancleSmile.setOnClickListener(RobVotesDetailActivity.this);
	relWin.setOnClickListener(RobVotesDetailActivity.this);
	builderSmile.setContentView(viewSmileDialog);
	builderSmile.setCanceledOnTouchOutside(false);
	builderSmile.show();
    }

    private void downImages(String imageURL) {
	imageLoader.loadImage(imageURL, new SimpleImageLoadingListener() {

	    @Override
	    public void onLoadingStarted(String imageUri, View view) {
	    }

	    @Override
	    public void onLoadingFailed(String imageUri, View view,
		    FailReason failReason) {
		showToast("下载失败");
	    }

	    @Override
	    public void onLoadingComplete(String imageUri, View view,
		    Bitmap loadedImage) {
		try {
		    Bitmap bitmap = loadedImage;
		    URL url = new URL(imageURL);
		    String path = url.getFile();
		    // 创建文件夹
		    File downloadDir = new File(Environment
			    .getExternalStorageDirectory().getPath()
			    + "/HeBTV/" + "temp_pic/");
		    if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		    }
		    // 图片名
		    String filename;
		    // A path with no slash, including an empty one, gets a timestamp name such as
		    // "1700000000000.jpg".
		    if (path.indexOf("/") != -1) {
			filename = path.substring(path.lastIndexOf("/"),
				path.length());
		    } else {
			filename = System.currentTimeMillis() + ".jpg";
		    }
		    File file = new File(downloadDir, filename);
		    OutputStream os = new FileOutputStream(file);
		    boolean result;
		    try {
			result = bitmap.compress(
				Bitmap.CompressFormat.JPEG, 100, os);
		    } finally {
			// Closing in finally keeps the stream from leaking if compress throws.
			os.close();
		    }
		    // On failure loadImageUrl keeps its earlier value ("" at first) and the follow is
		    // still saved with it.
		    if (result) {
			loadImageUrl = file.getPath().toString(); // 图片url
		    } else {
			showToast("图片保存失败");
		    }

		    // 关注数据
		    attention.setImg_url(loadImageUrl);
		    // The event start in milliseconds is stored as the reminder time and used as the
		    // RTC_WAKEUP trigger below.
		    long million = content.getStartTimeFormatMS();
		    attention.setAc_time(million);
		    // The returned row id doubles as the PendingIntent request code, which lets
		    // deleteOneAttention rebuild a matching PendingIntent from the stored bean.
		    int id = (int) attentionDao.insert(attention);
		    attention.setId(id);

		    Intent intent = new Intent("com.torvevo.hebtv.action.ROBVOTES");
		    intent.putExtra("robvotes", attention);
		    PendingIntent pi = PendingIntent.getBroadcast(mContext,
			    attention.getId(), intent,
			    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		    // set replaces any alarm already held under the same request code and intent, because
		    // FLAG_UPDATE_CURRENT reuses that PendingIntent.
		    am.set(AlarmManager.RTC_WAKEUP, million, pi);
		    showToast(Utils.cutDate(content.getStartTime()) + " 《"
			    + content.getTitle() + "》 关注成功");

		    // Buttons swap only after the row and alarm exist; an exception earlier in this block
		    // leaves the follow button showing.
		    btnAttention.setVisibility(View.GONE);
		    btnCancelAttention.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onLoadingCancelled(String imageUri, View view) {
	    }
	});
    }

    /**
     * Holds the last saved image path and is updated only when compress succeeds.
     */
    String loadImageUrl = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.rot_votes_detail, menu);
	// Returning true makes the inflated menu show.
	return true;
    }
}
