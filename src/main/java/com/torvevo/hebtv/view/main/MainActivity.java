package com.torvevo.hebtv.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.download.DownloadService;
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.SharedPreferencesHelper;
import com.torvevo.hebtv.utils.UtilPush;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.view.channel.ChannelMainFragment;
import com.torvevo.hebtv.view.home.HomeMainFragment;
import com.torvevo.hebtv.view.search.SearchMainActivity;
import com.torvevo.hebtv.view.user.UserMainFragment;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

/**
 * The main screen: a title bar with the search button, and three tabs (home, channels, me) switched from
 * the bottom bar by hiding and showing their fragments. The channel and me tabs are added the first time
 * they are chosen (the channel grid measures its laid-out container).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final int TAB_HOME = 0;
	public static final int TAB_CHANNEL = 1;
	public static final int TAB_USER = 2;

	/** The download queue; TVLiveActivity's handler adds to it. */
	public static DownloadService mDownloadService;

	private final int[] containers = { R.id.main_home_layout, R.id.main_channel_layout, R.id.main_user_layout };
	private final Fragment[] fragments = new Fragment[3];
	private TextView[] tabs;
	private View tabBar;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDownloadService = new DownloadService(this);
		// push is on until the user turns it off in the settings: bind it as the settings' toggle does
		if (new SharedPreferencesHelper(this, "HeBTV").getBooleanValue(Constants.TYPE_PUSH, true)) {
			UtilPush.setBind(this, true);
		}
		tabBar = findViewById(R.id.main_tab_bar);
		tabs = new TextView[] { (TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_channel), (TextView) findViewById(R.id.main_tab_user) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.main_search_button).setOnClickListener(this);

		HomeMainFragment home = new HomeMainFragment();
		// the feed runs under the tab bar: its last row keeps clear of it
		home.setBottomDistance(getResources().getDimensionPixelSize(R.dimen.main_tab_bar_height));
		home.setOnScrollUpListener(new CustomPullToRefreshListView.OnScrollUpListener() {
			@Override
			public void onScrollUp() {
				tabBar.setVisibility(View.GONE);
			}

			@Override
			public void onScrollDown() {
				tabBar.setVisibility(View.VISIBLE);
			}
		});
		home.setChannelAddLListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(TAB_CHANNEL);
			}
		});
		fragments[TAB_HOME] = home;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int container : containers) {
			Fragment restored = getSupportFragmentManager().findFragmentById(container);
			if (restored != null) {
				ft.remove(restored);
			}
		}
		ft.add(R.id.main_home_layout, home).commit();
		switchTab(TAB_HOME);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_search_button) {
			startActivity(new Intent(this, SearchMainActivity.class));
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				switchTab(i);
			}
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getTabFragment(int index) {
		return fragments[index];
	}

	/** Shows tab index and hides the others; coming back from the channel tab refreshes the home strip. */
	public void switchTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragments[index] == null) {
			fragments[index] = index == TAB_CHANNEL ? new ChannelMainFragment() : new UserMainFragment();
			ft.add(containers[index], fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		ft.commit();
		if (currentTab == TAB_CHANNEL) {
			((HomeMainFragment) fragments[TAB_HOME]).refreshChannel();
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? 0xFFE8380D : 0xFF666666);
		}
		tabBar.setVisibility(View.VISIBLE);
		currentTab = index;
	}
}
