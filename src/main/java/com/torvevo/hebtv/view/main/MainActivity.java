package com.torvevo.hebtv.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.download.DownloadService;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.view.search.SearchMainActivity;

/**
 * The main screen: a title bar with the search button, and three tabs (home, channels, me) whose
 * containers are switched from the bottom bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final int TAB_HOME = 0;
	public static final int TAB_CHANNEL = 1;
	public static final int TAB_USER = 2;

	/** The download queue; TVLiveActivity's handler adds to it. */
	public static DownloadService mDownloadService;

	private View[] containers;
	private TextView[] tabs;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDownloadService = new DownloadService(this);
		containers = new View[] { findViewById(R.id.main_home_layout), findViewById(R.id.main_channel_layout),
				findViewById(R.id.main_user_layout) };
		tabs = new TextView[] { (TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_channel), (TextView) findViewById(R.id.main_tab_user) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.main_search_button).setOnClickListener(this);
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

	/** Shows tab index and hides the others. */
	public void switchTab(int index) {
		if (index == currentTab) {
			return;
		}
		for (int i = 0; i < containers.length; i++) {
			containers[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? 0xFFE8380D : 0xFF666666);
		}
		currentTab = index;
	}
}
