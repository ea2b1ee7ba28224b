/*
 * Lets the user pick a gender and save it. onCreate reads the current gender and id from the User
 * singleton. Tapping a row marks it and sets gender to "1" for the male row or "2" for the female
 * row. Nothing is sent until save is pressed, and save sends whatever gender is held at that
 * moment, including the value loaded at start if no row was tapped. On success the singleton is
 * updated and a profile refresh is started before the screen closes.
 */
package com.torvevo.hebtv.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.api.UserApi;
import com.torvevo.hebtv.bean.Result;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseActivity;

/**
 * 选择性别页面
 *
 */
public class UpdateSexActivity extends BaseActivity implements View.OnClickListener{
	private ImageView maleImg,femaleImg;
	private RelativeLayout maleLayout,femaleLayout;
	private ImageButton backBtn;
	private TextView titleView,cancleBtn,saveBtn;
	
	private SharedUser sharedUser;
	private User user;
	/**
	 * Holds "1" or "2" after a row tap; before that, whatever the User singleton returned.
	 */
	private String gender;//性别 
	private int userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_sex_activity);
		findView();
		initUserInfo();
	}
	
	private void findView(){
		maleImg = (ImageView)findViewById(R.id.maleImg);
		femaleImg = (ImageView)findViewById(R.id.femaleImg);
		
		maleLayout = (RelativeLayout)findViewById(R.id.maleId);
		maleLayout.setOnClickListener(this);
		femaleLayout = (RelativeLayout)findViewById(R.id.femaleId);
		femaleLayout.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.activity_title_text_view);
		titleView.setText("性别");
		
		backBtn = (ImageButton)findViewById(R.id.activity_back_button);
		backBtn.setVisibility(View.GONE);
		
		cancleBtn = (TextView)findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		
		saveBtn = (TextView)findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		sharedUser=new SharedUser(this);
	}
	
	
	
	private void initUserInfo(){
		user=	User.getInstance();
		gender=user.getGender();
		userId=user.getUserId();
		// An empty or unrecognised stored value leaves both check marks as the layout defines
		// them.
		if(!TextUtils.isEmpty(gender)){
			if(gender.equals("2")){
				femaleImg.setVisibility(View.VISIBLE);
				maleImg.setVisibility(View.GONE);
			}else if(gender.equals("1")){
				maleImg.setVisibility(View.VISIBLE);
				femaleImg.setVisibility(View.GONE);
			}
		}	
	}
	@Override
	public void onClick(View v) {
		if(v==cancleBtn){
			finish();
		}else if(v==maleLayout){
			maleImg.setVisibility(View.VISIBLE);
			femaleImg.setVisibility(View.GONE);
			gender="1";
		}else if(v==femaleLayout){
			maleImg.setVisibility(View.GONE);
			femaleImg.setVisibility(View.VISIBLE);
			gender="2";
		}else if(v==saveBtn){
			new UpdateUserInfoTask().execute();
		}
	}
	/*
	 * 修改用户性别
	 */
	class UpdateUserInfoTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");		
		}
		
		@Override
		protected Object doInBackground() {
			User userResult = null;
			try {
				Log.d("9999999", gender);
				Log.d("9999999",userId+"");
				String result=UserApi.changeGender(userId,gender);
				// The response is parsed with the same parser the password screen uses; a thrown
				// exception leaves the result null.
				userResult=JsonParser.getUpdatePassword(result);
				Log.d("sex1111", result);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return userResult;
		}

		@Override
		protected void onPostExecute(Object result) {
	
			dismissDialog();
			if(result != null){
				User userresult=(User)result;
				Result r = userresult.getResult();
				if(r.getStatus().equals("000")){
					// The singleton gets the new value at once, so screens reading it see the
					// change before GetUserInfo finishes.
					user.setGender(gender);
					GetUserInfo userInfo=new GetUserInfo(user.getUserId(),UpdateSexActivity.this);
					userInfo.execute();
					showToast(r.getMessage());
					finishActivity();		
				}else{
					// Unlike the password screen, a non-success status shows the server's own
					// message and keeps the screen open.
					showToast(r.getMessage());		
				}
			}else {
				showToast("提交信息失败");		
			}
		}
	}
	private void finishActivity() {
		finish();
	}
}
