/*
 * Builds the account tab. onCreateView binds the menu rows, registers a broadcast receiver and
 * renders from the shared User singleton, and initUserState switches between the logged-out and
 * logged-in layouts on every resume. Menu taps open the matching activities; login and account
 * editing are started for a result so onActivityResult can re-render when they return.
 * GetUserInfoGold refreshes gold and profile data when a matching broadcast arrives or the
 * fragment is shown again; it copies the server profile into the singleton and persists it through
 * sharedUser. The receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.torvevo.hebtv.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.api.UserApi;
import com.torvevo.hebtv.bean.Result;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.SharedPreferencesHelper;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.download.MyDownLoadActivity;
import com.torvevo.hebtv.view.histroy.HistoryActivity;
import com.torvevo.hebtv.view.huodong.WodehuodongActivity;
import com.torvevo.hebtv.view.mycollect.MyCollectActivity;
import com.torvevo.hebtv.view.myrobvotes.MyRobVotesActivity;

public class UserMainFragment extends BaseFragment implements View.OnClickListener,ImageLoaderInterface {
	public static final String ACTION_LOGIN_SUCCESS = "action_login_success";

	public SharedUser sharedUser;
	private TextView loginButton;//登陆
	private RelativeLayout unLoginLayout,loginedLayout;
	private ImageView photo,photo2;//用户头像
	private TextView  userName,tvGoldNum;
	private RelativeLayout xxglView,myrobvotesView,mdscView,mdszView,wodehuodong,lsjlView,mdyyView,mdxzView,myawardView,wdjp;//消息管理，我的收藏， 设置  ，我得预定,我的金币,抢票统计,我的中奖
	private Context mContext;
	private User user;//用户对象
	/**
	 * Phone number copied from the singleton by initUserInfo; an empty value after login triggers
	 * the prompt to add one.
	 */
	private String phoneIsExit;//判断穿过来手机号是否存在
	private SharedPreferencesHelper sp;
	/**
	 * A single receiver object per fragment, so the same instance is registered in onCreateView
	 * and unregistered in onDestroyView.
	 */
	MyBroadcastReciver myBroadcastReciver = new MyBroadcastReciver();

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = this.getActivity();
		View v = layoutInflater.inflate(R.layout.activity_myinfo, null);
		sp= new SharedPreferencesHelper(getActivity(), "HeBTV");
		unLoginLayout=(RelativeLayout)v.findViewById(R.id.unlogin);
		loginButton=(TextView)v.findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		photo=(ImageView)v.findViewById(R.id.photo);
		loginedLayout=(RelativeLayout)v.findViewById(R.id.logined);
		photo2=(ImageView)v.findViewById(R.id.photo2);
		userName=(TextView)v.findViewById(R.id.userName);
		wodehuodong=(RelativeLayout)v.findViewById(R.id.wodehuodong);
		lsjlView= (RelativeLayout)v.findViewById(R.id.historyRecord);
		mdscView=(RelativeLayout)v.findViewById(R.id.myCollect);
		mdxzView=(RelativeLayout)v.findViewById(R.id.myDownload);
		mdszView=(RelativeLayout)v.findViewById(R.id.mySetting);
		xxglView=(RelativeLayout)v.findViewById(R.id.messageManager);
		myrobvotesView=(RelativeLayout)v.findViewById(R.id.myrobvotes);
		mdyyView=(RelativeLayout)v.findViewById(R.id.myYuyue);
		myawardView=(RelativeLayout)v.findViewById(R.id.myaward);
		tvGoldNum = (TextView)v.findViewById(R.id.tv_gold_num);
		wdjp=(RelativeLayout)v.findViewById(R.id.wdjp);
		
		wodehuodong.setOnClickListener(this);
		myrobvotesView.setOnClickListener(this);
		xxglView.setOnClickListener(this);
		lsjlView.setOnClickListener(this);
		mdscView.setOnClickListener(this);
		mdxzView.setOnClickListener(this);
		mdszView.setOnClickListener(this);
		mdyyView.setOnClickListener(this);
		myawardView.setOnClickListener(this);
		wdjp.setOnClickListener(this);
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		// These actions must match exactly what senders broadcast (the login screen sends
		// ACTION_LOGIN_SUCCESS). onReceive checks the same strings again.
		intentFilter.addAction("cn.abel.action.broadcast"); 
		intentFilter.addAction(ACTION_LOGIN_SUCCESS);
		mContext.registerReceiver(myBroadcastReciver, intentFilter);
		// The singleton must be fetched before initUserState, which reads it immediately.
		user = User.getInstance();
		sharedUser=new SharedUser(getActivity());
		initUserState();
		return v;
	}
	
	@Override
	public void onDestroyView() {// 解除广播接收器
		// Balances the registration made in onCreateView for the same receiver object.
		mContext.unregisterReceiver(myBroadcastReciver);
		super.onDestroyView();
	}

	private void initUserState(){
		// Both branches end in initUserInfo, so the name, photo and gold text are written even
		// when logged out; only the row visibility differs.
		if(user.isLogined()){
			unLoginLayout.setVisibility(View.GONE);
			loginedLayout.setVisibility(View.VISIBLE);
			wodehuodong.setVisibility(View.VISIBLE);
			xxglView.setVisibility(View.VISIBLE);
			myrobvotesView.setVisibility(View.VISIBLE);
			myawardView.setVisibility(View.VISIBLE);
			wdjp.setVisibility(View.VISIBLE);
			initUserInfo();
		}else{
			wodehuodong.setVisibility(View.GONE);
			unLoginLayout.setVisibility(View.VISIBLE);
			loginedLayout.setVisibility(View.GONE);
			xxglView.setVisibility(View.GONE);
			myawardView.setVisibility(View.GONE);
			wdjp.setVisibility(View.GONE);
			myrobvotesView.setVisibility(View.GONE);
			initUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initUserState();
	}



	/*
	* 点击事件
	*/
	@Override
	public void onClick(View v) {
	
		Intent intent = new Intent();
		if(v==loginButton){
			intent.setClass(getActivity(), UserLoginActivity.class);
			// Request code 1 marks the login screen and 2 the account screen; onActivityResult
			// dispatches on these numbers.
			startActivityForResult(intent, 1);
		}else if(v==xxglView){
			intent.setClass(getActivity(), AccountActivity.class);
			startActivityForResult(intent, 2);
		}else if(v==mdszView){
			intent.setClass(getActivity(), MySettingActivity.class);
			startActivity(intent);
		}else if(v==mdscView){
			Intent intentcollect=new Intent(getActivity(),MyCollectActivity.class);
			startActivity(intentcollect);
		}else if(v==lsjlView){
			Intent intenthistroy=new Intent(getActivity(),HistoryActivity.class);
			startActivity(intenthistroy);
		}else if(v==mdxzView){
			Intent intentdownload=new Intent(getActivity(),MyDownLoadActivity.class);
			startActivity(intentdownload);
		}else if(v==mdyyView){
			Intent intentyuYue=new Intent(getActivity(),ReservationActivity.class);
			startActivity(intentyuYue);
		}else if(v==myawardView){
			Intent intentmyaward=new Intent(getActivity(),MyGoldCoinsActivity.class);
			startActivity(intentmyaward);
		}else if(v==myrobvotesView){
			Intent intentmyeobvotes=new Intent(getActivity(),MyRobVotesActivity.class);
			startActivity(intentmyeobvotes);
		}else if(v==wodehuodong){
			
			Intent intentmyeobvotes=new Intent(getActivity(),WodehuodongActivity.class);
			startActivity(intentmyeobvotes);
		}else if(v==wdjp){
			Intent intentmyeobvotes=new Intent(getActivity(),MyPrizeActivity.class);
			startActivity(intentmyeobvotes);
		}
	}
	
	/*
	 * 对新Activity返回值实现监听
	 * requestCode 调用某个activity携带值，resultCode 返回activity携带值，data 返回intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as the user backing out of login, leave the screen
		// unchanged.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1){//登陆
				// The logged-in User is read from the result Intent's extra "12"; only its id is
				// used, while the views are filled from the singleton field.
				User user=(User)data.getSerializableExtra("12");
				onLoginSuccess(user);
			}else if(requestCode == 2){//修改信息
				initUserState();
			}
		}
	}

	/**
	 * Unlike initUserState, this sets only three menu rows visible; the activity and prize rows
	 * keep their current visibility until the next initUserState, for example on resume.
	 */
	private void onLoginSuccess(User user) {
		unLoginLayout.setVisibility(View.GONE);
		loginedLayout.setVisibility(View.VISIBLE);
		xxglView.setVisibility(View.VISIBLE);
		myrobvotesView.setVisibility(View.VISIBLE);
		myawardView.setVisibility(View.VISIBLE);
		GetUserInfo userInfo=new GetUserInfo(user.getUserId(),getActivity());
		userInfo.execute();
		initUserInfo();
		// phoneIsExit was just set by initUserInfo, so the prompt appears only when the singleton
		// holds no phone number.
		if(TextUtils.isEmpty(phoneIsExit))
		{
			this.checkPhone();
		}		
	}
	
	/*
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		photo2.setTag(user.getPhotoUrl());
		imageLoader.displayImage(user.getPhotoUrl(), photo2, optionsPhoto);
		userName.setText(user.getUsernikename());
		tvGoldNum.setText(user.getGoldcoins()+"金币");
		phoneIsExit=user.getPhone();
	}
	//提示补全手机号
	private void checkPhone(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("请补全手机号！");
		// The dialog cannot be dismissed with back; its only button opens PhoneUpdateActivity.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent skipPass=new Intent();
			skipPass.setClass(mContext, PhoneUpdateActivity.class);
			startActivity(skipPass);
		}
		});										
		builder.create();
		builder.show();	
	}
	
	//接收广播侦听更新用户金币
	class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context mContext, Intent intent) {
			// Either action starts a server refresh and re-renders straight away from the
			// singleton; the new gold count appears only when GetUserInfoGold finishes.
			if(intent.getAction().equals("cn.abel.action.broadcast") || intent.getAction().equals(ACTION_LOGIN_SUCCESS)){  
				GetUserInfoGold userInfo=new GetUserInfoGold(user.getUserId(),getActivity());
				userInfo.execute();
				initUserInfo();
			}
		}
	}

	public class GetUserInfoGold extends MyAsyncTask {
		private int userId;
		private User muser;

		public GetUserInfoGold(int userId,Context mContext) {
			this.userId = userId;
			// Replaces the fragment's sharedUser with one built on the given context, which
			// onPostExecute later uses to persist the profile.
			sharedUser=new SharedUser(mContext);
		}
		
		@Override
		protected Object doInBackground() {
			// The parsed user is kept in the field and also returned; an exception returns null,
			// and onPostExecute then does nothing.
			User muser = null;
			try {
				String result = UserApi.getLastestInfo(userId);
				this.muser = JsonParser.getuserinfo(result);
				Log.d("idLogin",result);
				muser = this.muser;
			} catch (Exception e) {
				e.printStackTrace();
				muser = null;
			}
			return muser;
		}

		@Override
		protected void onPostExecute(Object result) {
			if(result != null){
				User userresult = (User) result;
				Result r = userresult.getResult();
				// Only status "000" updates anything: the gold text, twelve profile fields of the
				// singleton, and the stored copy written by writeUserInfo. The name and photo
				// views are not redrawn here.
				if(r.getStatus().equals("000")){
					tvGoldNum.setText(userresult.getGoldcoins()+"金币");
					
					user.setUserId(userresult.getUserId());
					user.setUsername(userresult.getUsername());
					user.setUsernikename(userresult.getUsernikename());
					user.setGender(userresult.getGender());
					user.setPhone(userresult.getPhone());
					user.setPhotoUrl(userresult.getPhotoUrl());
					user.setName(userresult.getName());
					user.setQq(userresult.getQq());
					user.setEmail(userresult.getEmail());
					user.setLevel(userresult.getLevel());
					user.setIntegral(userresult.getIntegral());
					user.setGoldcoins(userresult.getGoldcoins());
					sharedUser.writeUserInfo(user);
				}
			} 
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only becoming visible triggers a refresh; hiding the fragment does nothing beyond the
		// superclass call.
		if(hidden == false){
			GetUserInfoGold userInfo=new GetUserInfoGold(user.getUserId(),getActivity());
			userInfo.execute();
		}
		super.onHiddenChanged(hidden);	
	}
}
