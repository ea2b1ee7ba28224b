/*
 * Shows one entry of an activity (a contestant's name, vote count, join date, uploaded images,
 * videos and message fields) and lets a logged-in user vote for it or share it. onCreate reads the
 * intent extras, then HuodongContentDetailTask fetches the entry by applyFormId and rebuilds the
 * three content sections from its custom items. A successful vote, sent from onClick, starts the
 * same task again so the vote count and sections are redrawn. Sharing rewrites contentUrl onto a
 * share page and hands a Content object to DetailHandler.
 */
package com.torvevo.hebtv.view.huodong;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.view.baoliao.bean.Media;
import com.torvevo.hebtv.view.baoliao.util.JsonParser;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.house.VideoPlayerActivity;
import com.torvevo.hebtv.view.huodong.bean.ContentDetailBean;
import com.torvevo.hebtv.view.huodong.bean.CustomeItem;
import com.torvevo.hebtv.view.huodong.bean.ResultBean2;
import com.torvevo.hebtv.view.huodong.bean.ValueItem;
import com.torvevo.hebtv.view.news.NewsImageDetailActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;

/**
 * 活动内容详情，点赞与分享
 */
public class ContentDetailActivity2 extends BasePopActivity implements
		View.OnClickListener {
	/** 活动图片地址 */
	private String activityImgUrl;
	// 视频
	private ViewGroup videoLayout;
	// 图片
	private ViewGroup imageLayout;
	// 留言
	private ViewGroup msgLayout;
	/**
	 * Full-screen loading view, shown while HuodongContentDetailTask runs and hidden when it
	 * finishes.
	 */
	private ViewGroup loadingLayout;
	private ImageView iv_dianzan;
	/**
	 * Key of the entry; it is both the vote target and the id in the detail request, so an empty
	 * value disables voting.
	 */
	private String applyFormId;
	private String memberId;
	private String memberNickname;
	private TextView huodongContent_username;
	private TextView huodongContent_topcount;
	private TextView huodongContent_date;
	private String activityName;
	private String activityStatus;
	private String applyCheckStatus;
	private User user;
	private ImageButton activity_share;
	private Content content;
	/**
	 * Set from the "contentUrl" extra, then replaced by the share URL on the first share tap; a
	 * later tap still keeps the same query string.
	 */
	private String contentUrl;
	/**
	 * Written by the detail task on its background thread and read in onPostExecute on the UI
	 * thread.
	 */
	private ContentDetailBean contentDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_detail2);
		// initView must run before initData, because initData changes the vote button's visibility
		// and needs the view already found; both must finish before the task reads applyFormId.
		initView();
		initData();
		new HuodongContentDetailTask().execute();

	}

	// 初始化视图控件
	private void initView() {
		super.findView();
		setTitleText("内容详细");
		iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
		iv_dianzan.setOnClickListener(this);
		activity_share = (ImageButton) findViewById(R.id.activity_share);
		activity_share.setVisibility(View.VISIBLE);
		activity_share.setOnClickListener(this);
		videoLayout = (ViewGroup) findViewById(R.id.video_layout);
		imageLayout = (ViewGroup) findViewById(R.id.image_layout);
		msgLayout = (ViewGroup) findViewById(R.id.message_layout);
		loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		huodongContent_username = (TextView) findViewById(R.id.content_title);
		huodongContent_topcount = (TextView) findViewById(R.id.huodongContent_topcount);
		huodongContent_date = (TextView) findViewById(R.id.huodong_content_detail_date);
	}

	
	private void initData() {
		// 获取上一个activity传过来的参数
		super.init();
		contentUrl = getIntent().getStringExtra("contentUrl");
		System.out.println(".................contentUrl" + contentUrl);
		activityName = getIntent().getStringExtra("activityName");
		activityImgUrl = getIntent().getStringExtra("activityImgUrl");
		applyFormId = getIntent().getStringExtra("applyFormId");
		applyCheckStatus = getIntent().getStringExtra("applyCheckStatus");
		activityStatus = getIntent().getStringExtra("activityStatus");
		// The vote button appears only when both extras equal "1"; "1".equals(...) lets a missing
		// extra (null) count as "not 1" and hide it without throwing.
		if ("1".equals(applyCheckStatus) && "1".equals(activityStatus)) {
			iv_dianzan.setVisibility(View.VISIBLE);
		} else {
			iv_dianzan.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps a flag to VISIBLE or GONE, so a hidden section takes no layout space.
	 */
	private void setVisibility(View v, boolean isShow) {
		if (isShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dianzan:
			// 点赞操作，需先登录
			user = User.getInstance();
			
			// A user who is not logged in goes to the login screen with request code 5;
			// onActivityResult only calls super, so the vote is not sent automatically and must be
			// tapped again.
			if (!user.isLogined()) {
				showToast("请先登录!");
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivityForResult(intent, 5);
			} else {
				// With no applyFormId the tap does nothing and shows no message.
				if (!TextUtils.isEmpty(applyFormId)) {
					// Adding "" turns the user id into a String for the request parameter.
					memberId = User.getInstance().getUserId() + "";
					memberNickname = User.getInstance().getUsernikename();
					new MyAsyncTask() {
						private ProgressDialog pd;
						Gson gson = new Gson();
						// Starts as "{}" so the response text is never null before the request
						// replaces it.
						String result1 = "{}";

						@Override
						protected void onPreExecute() {
							pd = ProgressDialog.show(ContentDetailActivity2.this, "", "正在点赞......");
						}

						@Override
						protected Object doInBackground() {
							Parameters params = new Parameters();
							params.add("applyFormId", applyFormId);
							params.add("memberId", memberId);
							params.add("voteSource", 2);
							params.add("memberNickname", memberNickname);
							// Sends a GET with applyFormId, memberId, the member's nickname and
							// voteSource 2; the response text is kept in result1 for onPostExecute
							// to parse.
							result1 = HttpUtils.requestGet(
									"http://portal.example:8088/ams/client/applyForm/voteAapplyForm",
									params, rein);
							System.out.println("............点赞result"
									+ result1);
							return null;
						}

						@Override
						protected void onPostExecute(Object result) {
							// If the JSON is malformed, resultBean stays null and the user sees
							// the failure toast; Gson also yields null for a null response.
							ResultBean2 resultBean = null;
							try {
								resultBean = gson.fromJson(result1,
										ResultBean2.class);
							} catch (JsonSyntaxException e) {
							}

							// The dialog is dismissed before any toast so the message is not shown
							// under it.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							if (resultBean == null) {
								showToast("点赞失败，请稍后再试");
							} else if ("0".equals(resultBean.getResult())) {
								showToast(resultBean.getMessage());
							} else if ("1".equals(resultBean.getResult())) {
								showToast("点赞成功");
								// 点赞成功之后重新请求数据，更新界面
								new HuodongContentDetailTask().execute();
							} else {
								System.out.println("......服务器返回数据不正确");
							}
						}

					}.execute();
				}
			}
			break;
		case R.id.activity_share:
			Toast.makeText(this, "去分享", Toast.LENGTH_SHORT).show();
			// Builds the share payload: title and text wrap activityName, which becomes the text
			// "null" if that extra was missing, and the image is the activity picture.
			content = new Content();
			content.setTitle("快来围观《" + activityName + "》活动,为他（她）点个赞吧");
			content.setFullText("我参加了河北冀事儿的《" + activityName + "》活动,快来为我点个赞吧");
			// 分享配图
			content.setImg_url(activityImgUrl);
			// 分享时使用 cj_detail_fx.html 页面，保留原 url 的参数
			int index = contentUrl.indexOf("?");
			// Keeps everything after the first "?"; for example ".../detail.html?id=12&t=3" gives
			// "id=12&t=3" and the share URL ".../cj_detail_fx.html?id=12&t=3". A URL with no "?"
			// gives "" and a share URL ending in "?".
			String endParams = index >= 0 ? contentUrl.substring((index + 1)) : "";
			contentUrl = "http://portal.example:8088/ams/portal/cj_detail_fx.html" + "?"
					+ endParams;
			System.out.println("......手机分享内容详情时带的url" + contentUrl);
			content.setRefUrl(contentUrl);
			// The "去分享" toast has already been shown before this network check, so it appears even
			// when sharing is refused.
			if (HttpUtils.isNetworkConnected(this)) {
				DetailHandler.shareContent(content, getApplicationContext());
			} else {
				Toast.makeText(this, "网络无连接状态下，无法分享！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 点击图片跳转到大图界面
	 */
	public View.OnClickListener onImageItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag is the image URL stored on each ImageView when the image section is built.
			String url = (String) v.getTag();
			Intent intent = new Intent(ContentDetailActivity2.this,
					NewsImageDetailActivity.class);

			intent.putExtra("imgURL", url);
			startActivity(intent);

		}
	};

	/**
	 * 请求活动内容详情
	 * 
	 * @ClassName: HuodongContentDetailTask
	 * 
	 */
	class HuodongContentDetailTask extends
			AsyncTask<Void, Void, TaskResult> {
		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// 请求url-->json--->java的数据对象
				String json = HttpUtils.getContent("http://portal.example:8088/ams/client/member/getMemberInfo?id="+applyFormId);
				contentDetailBean = JsonParser.parseHuodongContentDetail(json);
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			loadingLayout.setVisibility(View.GONE);
			// Fields are overwritten only with non-empty values, so on a reload an empty field
			// keeps its previous text.
			if (result == TaskResult.OK && contentDetailBean!=null) {
				
			// 基本信息设置
				//参赛人姓名
			if (!TextUtils.isEmpty(contentDetailBean.getMemberName())) {
				 huodongContent_username.setText(contentDetailBean.getMemberName());
			}
			//topcount
			if (!TextUtils.isEmpty(contentDetailBean.getTopCount())) {
				huodongContent_topcount.setText(contentDetailBean.getTopCount());
			}
			//joinDate
			if (!TextUtils.isEmpty(contentDetailBean.getJoinDate())) {
				huodongContent_date.setText(contentDetailBean.getJoinDate());
			}
			
			// 图片、视频、留言是否显示
			boolean falg_image = false;
			boolean falg_video = false;
			boolean falg_msg = false;
			
				// 重新加载(点赞后)时先清空旧的留言、图片和视频
				msgLayout.removeAllViews();
				if (imageLayout != null) {
					imageLayout.removeAllViews();
				}
				if (videoLayout != null) {
					videoLayout.removeAllViews();
				}
				if (contentDetailBean.getCustome() != null && contentDetailBean.getCustome().size() > 0) {
					for (CustomeItem customeItem : contentDetailBean
							.getCustome()) {
						// 图片
						if (customeItem.getCustomType().equals("7")
								&& customeItem.getFileType().equals("3")) {
							falg_image = true;
							
							if (customeItem.getValue() != null) {
								for (ValueItem valueItem : customeItem
										.getValue()) {
									View v = View.inflate(
											ContentDetailActivity2.this,
											R.layout.image_item, null);
									ImageView iv = (ImageView) v
											.findViewById(R.id.image_item);
									
									// Skips values whose URL is null or empty, so no blank image
									// rows are added.
									if (valueItem.getUrl() != null
											&& valueItem.getUrl().length() > 0
											&& !valueItem.getUrl().equals("")) {
										iv.setTag(valueItem.getUrl());
										iv.setOnClickListener(onImageItemClickListener
													);
										// Loads the image asynchronously with the shared loader
										// and options from the base activity; the listener resizes
										// the view first to the placeholder's ratio and then to
										// the loaded bitmap's ratio.
										imageLoader.displayImage(valueItem.getUrl(), iv, optionsdeil,
												new SimpleImageLoadingListener() {
													@Override
													public void onLoadingStarted(
															String imageUri,
															View view) {
														// Until the real image arrives, the view takes the
														// width-to-height ratio of the default list image,
														// so the layout does not collapse to zero height.
														int[] widthAndHeight = new int[2];
														ImageUtils
																.getImageWidthHeightFromRes(
																		ContentDetailActivity2.this,
																		R.drawable.common_list_item_default_img,
																		widthAndHeight);
														ImageUtils
																.setImageViewRatio(
																		ContentDetailActivity2.this,
																		(ImageView) view,
																		widthAndHeight[0],
																		widthAndHeight[1]);
													}

													@Override
													public void onLoadingFailed(
															String imageUri,
															View view,
															FailReason failReason) {
													}

													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {
														// Once the bitmap is loaded, the view is resized to
														// the bitmap's own ratio.
														ImageUtils
																.setImageViewRatio(
																		ContentDetailActivity2.this,
																		(ImageView) view,
																		loadedImage);
														super.onLoadingComplete(
																imageUri, view,
																loadedImage);
													}
												},
												new ImageLoadingProgressListener() {
													@Override
													public void onProgressUpdate(
															String imageUri,
															View view,
															int current,
															int total) {
													}
												});

										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										// Bottom margin of 20 pixels (not dp) between stacked
										// images.
										params.setMargins(0, 0, 0, 20);
										// 添加
										imageLayout.addView(v, params);
									}
								}

							}
						}

						// 视频
						if (customeItem.getCustomType().equals("7")
								&& customeItem.getFileType().equals("1")) {
							falg_video = true;
							
							if (customeItem.getValue() != null) {
								for (ValueItem valueItem : customeItem.getValue()) {
									if (valueItem.getUrl() != null
											&& valueItem.getUrl().length() > 0
											&& !valueItem.getUrl().equals("")) {
										// Every video Media is marked available, so the status
										// text below is always hidden.
										Media media = new Media();
										media.setUrl(valueItem.getUrl());
										media.setAvailable(true);
										// Videos reuse the image_item layout: the video_icon
										// overlay is made visible and the image_item view shows
										// the default video background.
										View v = View.inflate(
												ContentDetailActivity2.this,
												R.layout.image_item, null);
										ImageView icon = (ImageView) v.findViewById(R.id.video_icon);
										ImageView bg = (ImageView) v.findViewById(R.id.image_item);
										bg.setBackgroundResource(R.drawable.huodong_content_detail_video_default_bgimg);
										int[] widthAndHeight = new int[2];
										// Both the play icon and the background take the default
										// background drawable's ratio, so they cover the same
										// area.
										ImageUtils.getImageWidthHeightFromRes(ContentDetailActivity2.this, R.drawable.huodong_content_detail_video_default_bgimg, widthAndHeight);
										ImageUtils.setImageViewRatio(ContentDetailActivity2.this, icon, widthAndHeight[0], widthAndHeight[1]);
										ImageUtils.setImageViewRatio(ContentDetailActivity2.this, bg, widthAndHeight[0], widthAndHeight[1]);
										// The play URL rides on the icon's tag; the click handler
										// reads it back and shows "没有播放资源" if it is empty.
										icon.setTag(media.getUrl());
										icon.setVisibility(View.VISIBLE);
										icon.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												String url = (String) v.getTag();
												if (TextUtils.isEmpty(url)) {
													showToast("没有播放资源");
												} else {
													Intent intent = new Intent(ContentDetailActivity2.this, VideoPlayerActivity.class);
													intent.putExtra("playUrl", url);
													startActivity(intent);
												}
											}
										});
										TextView statusText = (TextView) v.findViewById(R.id.status_text);
										if (media.isAvailable()) {
											statusText.setVisibility(View.GONE);
										} else {
											statusText.setVisibility(View.VISIBLE);
										}
									videoLayout.addView(v);
									}
									
								}
							}
						}

						// 留言
						if (customeItem.getCustomType().equals("1")) {
							falg_msg = true;
							View v = View.inflate(
									ContentDetailActivity2.this,
									R.layout.message_item, null);
							TextView tv_biaoti = (TextView) v
									.findViewById(R.id.huodong_content_msg_title);
							TextView tv_biaodesc = (TextView) v
									.findViewById(R.id.huodong_content_msg_desc);

							// Each message row shows the field's display name followed by ":" and
							// its value2 text; a null value2 leaves the description as inflated.
							tv_biaoti.setText(customeItem.getDisplayName()
									+ ":");
							if (customeItem.getValue2()!=null) {
								tv_biaodesc.setText(customeItem.getValue2());
							}
							msgLayout.addView(v);

						}
					}
				}

				// 控制显示隐藏 视频、图片、留言
				setVisibility(imageLayout, falg_image);
				setVisibility(videoLayout, falg_video);
				setVisibility(msgLayout, falg_msg);
			}else {
				showToast("加载失败");
			}

			super.onPostExecute(result);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
