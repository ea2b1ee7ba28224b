/*
 * Shows a full-screen guide whose pages a ViewPager draws through WelComeViewAdapter. onCreate
 * hides the title bar and status bar and inflates the layout. initializealls then builds the
 * adapter, the five page tags and four animations. intiview hands all of these, plus the shared
 * "app_config" preferences, to the adapter, attaches it to the pager and installs the adapter's
 * own page-change listener. intiview reads fields that only initializealls sets, so the two must
 * run in that order.
 */
package com.torvevo.hebtv.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.adapter.WelComeViewAdapter;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：欢迎页面
 */
public class StartGuideWelActivity extends BaseActivity implements ImageLoaderInterface {
	
    /**
     * Assigned the running instance in initializealls, so it can be reached without holding an
     * instance.
     */
    public static Activity activity;
    /**
     * The five tags below are added to mTagList in declaration order and passed to the adapter as
     * its tag list.
     */
    public static String TAG_Piao="Piao_tag";
    public static String TAG_Activte = "Activte_tag";
    public static String TAG_Top = "Top_tag";
    public static String TAG_Vote = "Vote_tag";
    public static String TAG_Start = "Start_tag";
	
    Animation anim;
    Animation animLeft;
    Animation animRight;
    Animation animUpOut;
    private LayoutInflater mInflater;
    /** 滚动视图 */
    private ViewPager mViewPager;
    private WelComeViewAdapter madapter;
    private List<View> mViewList = new ArrayList<View>();
    private List<String> mTagList = new ArrayList<String>();
    private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_guide_wel);
		initializealls();
		intiview();
	}

	/**
	 * 功能：初始化变量
	 */
	private void initializealls()
	{
		activity = this;
		// Same "app_config" file that WelcomeActivity reads isFirstOpen and versionCode from; the
		// adapter receives it in intiview.
		preferences = getSharedPreferences("app_config", 0);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager = (ViewPager) findViewById(R.id.page_welcome);
		madapter = new WelComeViewAdapter(this);
		mTagList.add(TAG_Piao);
		mTagList.add(TAG_Activte);
		mTagList.add(TAG_Top);
		mTagList.add(TAG_Vote);
		mTagList.add(TAG_Start);

		anim = AnimationUtils.loadAnimation(this, R.anim.wel_hyperspace_in);
		animLeft = AnimationUtils.loadAnimation(this, R.anim.wel_push_left_in);
		animRight = AnimationUtils.loadAnimation(this, R.anim.wel_slide_right);
		animUpOut = AnimationUtils.loadAnimation(this, R.anim.wel_push_up_out);

	}
	
	private void intiview()
	{
		madapter.setAnim(anim);
		madapter.setAnimLeft(animLeft);
		madapter.setAnimRight(animRight);
		madapter.setAnimUpOut(animUpOut);
		madapter.setPreferences(preferences);
		mViewPager.setAdapter(madapter);
		// The list always holds five tags by this point; because setAdapter has already run,
		// notifyDataSetChanged is needed for the pager to pick up the tag list.
		if (mTagList != null && mTagList.size() > 0) {
			madapter.setmTagList(mTagList);
			madapter.notifyDataSetChanged();
		}

		// An inner-class instance bound to madapter, so page changes are handled against the
		// adapter's own state.
		mViewPager.setOnPageChangeListener(madapter.new GuidePageChangeListener());
	}
	
	
}
