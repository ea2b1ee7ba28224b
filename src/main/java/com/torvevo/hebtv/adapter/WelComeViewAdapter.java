/*
 * Drives a five-page welcome guide: each tag in mTagList selects one layout, its image views are
 * cached in fields, and shared Animation objects are started on them when a page is built or
 * selected. The caller must set the tag list, all four animations and the preferences before the
 * pager builds pages, because findviewPiao and findviewStart use anim and animUpOut as soon as
 * they inflate. A click on the last page's down icon plays animUpOut on the fly image. When that
 * animation ends, MainActivity opens, the first-open flag and version are saved, and the guide
 * activity is finished.
 */
package com.torvevo.hebtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.main.StartGuideWelActivity;

import java.util.ArrayList;
import java.util.List;

public class WelComeViewAdapter extends PagerAdapter {

	private List<View> mViewList = new ArrayList<View>();
	/**
	 * The order of tags sets the page order and getCount. onPageSelected uses fixed positions 0 to
	 * 4, so it assumes the tags come in the order Piao, Activte, Top, Vote, Start.
	 */
	private List<String> mTagList = new ArrayList<String>();
	private Context mContext;

	/**
	 * Only onStartMain reads this, when the last page's exit animation ends, so it must be set
	 * before then.
	 */
	private SharedPreferences preferences;
	// 设置第一页
	private ImageView ivPiaorigth;
	private ImageView ivPiaoleft;
	private ImageView ivPiaocenterBg;
	private ImageView ivPiaoup;
	private ImageView ivPiaodown;
	// 设置第二页
	private ImageView ivActivecenterBg;
	private ImageView ivActivecenterLog;
	private ImageView ivActiveup;
	private ImageView ivActivedown;
	// 设置第三页
	private ImageView ivTopcenterBg;
	private ImageView ivTopcenterLog;
	private ImageView ivTopup;
	private ImageView ivTopdown;
	// 设置第四页
	private ImageView ivVotecenterBg;
	private ImageView ivVotecenterLog;
	private ImageView ivVoteup;
	private ImageView ivVotedown;
	// 设置第五页
	private ImageView ivStartcenterBg;
	private ImageView ivStartcenterBgFly;
	private ImageView ivStartcenterBgKong;
	private ImageView ivStartcenterLog;
	private ImageView ivStartdown;
	// 动画
	Animation anim;
	Animation animLeft;
	Animation animRight;
	Animation animUpOut;

	private LayoutInflater mInflater;

	public WelComeViewAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setmViewList(List<View> mViewList) {
		this.mViewList = mViewList;
	}

	public void setmTagList(List<String> mTagList) {
		this.mTagList = mTagList;
	}

	@Override
	public int getCount() {
		return mTagList.size();
	}

	/**
	 * A tag that matches no page leaves view null. Any exception is printed, and a page that was
	 * inflated is still attached, so no unattached view is returned.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated with no parent and attachToRoot false, then attached to the
		// container once by addView.
		String tagItem = mTagList.get(position);
		View view = null;
		try {
			if (tagItem.equals(StartGuideWelActivity.TAG_Piao)) {
				view = mInflater.inflate(R.layout.fragment_guide_first, null,
						false);
				findviewPiao(view);
			} else if (tagItem.equals(StartGuideWelActivity.TAG_Activte)) {
				view = mInflater.inflate(R.layout.fragment_guide_second, null,
						false);
				findviewActivte(view);
			} else if (tagItem.equals(StartGuideWelActivity.TAG_Top)) {
				view = mInflater.inflate(R.layout.fragment_guide_third, null,
						false);
				findviewTop(view);
			} else if (tagItem.equals(StartGuideWelActivity.TAG_Vote)) {
				view = mInflater.inflate(R.layout.fragment_guide_fourth, null,
						false);
				findviewVote(view);
			} else if (tagItem.equals(StartGuideWelActivity.TAG_Start)) {
				view = mInflater.inflate(R.layout.fragment_guide_fifth, null,
						false);
				findviewStart(view);
			}
			container.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
			if (view != null && view.getParent() == null) {
				container.addView(view);
			}
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity test is enough because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// A position at or beyond the current tag count is left in the container, and any
			// exception from removal is dropped.
			if (mTagList != null && position < mTagList.size()) {
				container.removeView((View) object);
			}
		} catch (Exception ee) {
		}

	}

	public void setPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public Animation getAnim() {
		return anim;
	}

	public void setAnim(Animation anim) {
		this.anim = anim;
	}

	public Animation getAnimLeft() {
		return animLeft;
	}

	public void setAnimLeft(Animation animLeft) {
		this.animLeft = animLeft;
	}

	public Animation getAnimRight() {
		return animRight;
	}

	public void setAnimRight(Animation animRight) {
		this.animRight = animRight;
	}

	public Animation getAnimUpOut() {
		return animUpOut;
	}

	public void setAnimUpOut(Animation animUpOut) {
		this.animUpOut = animUpOut;
	}

	/**
	 * 页面改变的监听器
	 * 
	 */
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int position, float progress, int arg2) {

		}

		public void onPageSelected(int position) {
			// Each case reads the fields set by the latest inflation of that page, so the page
			// must already have been instantiated. For example, selecting position 2 animates the
			// views found by the most recent findviewTop call.
			switch (position) {
			case 0:
				ivPiaorigth.startAnimation(anim);
				ivPiaoleft.startAnimation(anim);
				ivPiaocenterBg.startAnimation(anim);
				ivPiaoup.startAnimation(animRight);
				ivPiaodown.startAnimation(animLeft);
				break;
			case 1:
				ivActivecenterBg.startAnimation(anim);
				ivActivecenterLog.startAnimation(anim);
				ivActiveup.startAnimation(animRight);
				ivActivedown.startAnimation(animLeft);
				break;
			case 2:
				ivTopcenterBg.startAnimation(anim);
				ivTopcenterLog.startAnimation(anim);
				ivTopup.startAnimation(animRight);
				ivTopdown.startAnimation(animLeft);
				break;
			case 3:
				ivVotecenterBg.startAnimation(anim);
				ivVotecenterLog.startAnimation(anim);
				ivVoteup.startAnimation(animRight);
				ivVotedown.startAnimation(animLeft);
				break;
			case 4:
				// The last page animates only the logo, background and button; its fly and kong
				// images are handled by StartClick and the animUpOut listener.
				ivStartcenterLog.startAnimation(anim);
				ivStartcenterBg.startAnimation(anim);
				ivStartdown.startAnimation(animRight);
				break;
			}

		}

	}

	private void findviewPiao(View view) {
		ivPiaorigth = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_piao_right);
		ivPiaoleft = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_piao_left);
		ivPiaocenterBg = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_piao_center_bg);
		ivPiaoup = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_piaoicon_up);
		ivPiaodown = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_piaoicon_down);
		// The first page starts its animations here as soon as it is inflated, so it animates even
		// without a selection event. The other pages animate only from onPageSelected.
		ivPiaorigth.startAnimation(anim);
		ivPiaoleft.startAnimation(anim);
		ivPiaocenterBg.startAnimation(anim);
		ivPiaoup.startAnimation(animRight);
		ivPiaodown.startAnimation(animLeft);

	}

	private void findviewActivte(View view) {
		ivActivecenterBg = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_active_center_bg);
		ivActivecenterLog = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_active_center_log);
		ivActiveup = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_activeicon_up);
		ivActivedown = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_activeicon_down);
	}

	private void findviewTop(View view) {
		ivTopcenterBg = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_top_center_bg);
		ivTopcenterLog = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_top_center_log);
		ivTopup = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_top_up);
		ivTopdown = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_top_down);
	}

	private void findviewVote(View view) {
		ivVotecenterBg = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_vote_center_bg);
		ivVotecenterLog = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_vote_left);
		ivVoteup = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_voteicon_up);
		ivVotedown = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_voteicon_down);
	}

	private void findviewStart(View view) {
		ivStartcenterBg = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_start_center_bg);
		ivStartcenterBgFly = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_start_center_bg_fly);
		ivStartcenterBgKong = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_start_center_bg_kong);
		// Both overlay images start hidden: StartClick shows the fly image, and the end of
		// animUpOut shows the kong image.
		ivStartcenterBgFly.setVisibility(View.GONE);
		ivStartcenterBgKong.setVisibility(View.GONE);
		ivStartcenterLog = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_start_left);
		ivStartdown = (ImageView) view.findViewById(com.torvevo.hebtv.R.id.iv_starticon_down);
		// The same animUpOut instance is handed to the click handler and given the listener below,
		// so it must not be null when this page is inflated.
		ivStartdown.setOnClickListener(new StartClick(animUpOut));
		// Each new inflation of the last page replaces this listener on the shared animation. The
		// listener reads fields, so it acts on the most recently inflated views.
		animUpOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Swaps the overlays, opens the main screen, and then finishes the guide through
				// the static activity reference on StartGuideWelActivity.
				ivStartcenterBgKong.setVisibility(View.VISIBLE);
				ivStartcenterBgFly.setVisibility(View.GONE);
				onStartMain();
				StartGuideWelActivity.activity.finish();

			}
		});
	}

	private void onStartMain(){
		try {
			
			// The main screen is started from the adapter's context, and the fade transition is
			// applied to the guide activity that is about to finish.
			Intent intent = new Intent(mContext, MainActivity.class);
			mContext.startActivity(intent);
			StartGuideWelActivity.activity.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
			// Saves a false isFirstOpen flag, and stores the version name from Utils under the
			// versionCode key. commit writes synchronously. If anything in this block throws, the
			// stack trace is printed and the later steps are skipped; for example, a missing
			// preferences object leaves the flags unsaved although MainActivity was already
			// started.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirstOpen", false);
			editor.putString("versionCode", Utils.getmVersionName(mContext));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Click handler for the last page's down icon; it keeps its own reference to the exit
	 * animation it was built with.
	 */
	class StartClick implements View.OnClickListener {
		Animation animUpOut;

		public StartClick(Animation manimUpOut) {
			animUpOut = manimUpOut;
		}

		@Override
		public void onClick(View arg0) {
			// The plain background is hidden and the fly image is shown before the exit animation
			// starts, so only the fly image moves.
			ivStartcenterBgFly.setVisibility(View.VISIBLE);
			ivStartcenterBg.setVisibility(View.GONE);
			ivStartcenterBgFly.startAnimation(animUpOut);
		}

	}
}
