/*
 * Shows the user's channel tiles in a four-column grid inside the home list, with a button that
 * folds the grid to one row. ChannelManager supplies the tile views. Each rebuild clears
 * channelLayout, places tiles by absolute margins computed from the container width, and may
 * append an "add" tile. getChannelLayout must be called to supply the container, because tiles are
 * only placed once it is known. The first refresh also queues an automatic unfold and refold,
 * which does nothing once a tap on the button has set isInited.
 */
package com.torvevo.hebtv.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.view.channel.handler.ClickHandler;
import com.torvevo.hebtv.view.channel.manager.ChannelManager;

import java.util.ArrayList;

public class HomeMainChannelManager {
	
	private Context context;
	/**
	 * When true, at most four tiles (one row) are shown.
	 */
	private boolean isFold = true;
	private LayoutInflater inflater;
	private LinearLayout layout;
	private RelativeLayout channelLayout;
	private ImageButton btn;
	private ViewGroup container = null;//用于计算每个图标的位置
	private boolean isInited = false;
	private boolean autoFoldQueued = false;//自动展开只排一次
	private int singleHeight = -1;//标记每个图标的固定高度
	private View addView;
	private ImageButton addBtn;
	/**
	 * Stays null until setChannelAddListener is called, so the constructor attaches a null
	 * listener to addBtn.
	 */
	private View.OnClickListener channelAddListener;
	private ChannelManager mgr;
	
	public HomeMainChannelManager(LayoutInflater inflater, 
			Context context, final int screenWidth) {
		this.context = context;
		this.inflater = inflater;
		this.layout = (LinearLayout) inflater.inflate(R.layout.home_list_channel_layout, null);
		this.channelLayout = (RelativeLayout) this.layout.findViewById(R.id.home_channel_relativelayout);
		this.btn = (ImageButton) this.layout.findViewById(R.id.home_channel_layout_btn);
		this.addView = inflater.inflate(R.layout.channel_item_add, null);
		this.addBtn = (ImageButton) addView.findViewById(R.id.channel_item_addbutton);
		this.mgr = new ChannelManager(inflater, context, screenWidth);
		this.btn.setOnClickListener(new OnButtonClickListener());
		this.addBtn.setOnClickListener(channelAddListener);
	}
	
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			isInited = true;//如果用户操作了按钮，说明已经用户手工操作了
			setIsFold(!isFold);
		}
	}
	
	public void setChannelAddListener(View.OnClickListener listener) {
		this.channelAddListener = listener;
		if(addBtn != null)
			addBtn.setOnClickListener(channelAddListener);
	}
	
	private void addMineChannelView(ArrayList<View> channelList) {
		// Each rebuild starts from an empty grid, so tiles are re-added rather than duplicated.
		channelLayout.removeAllViews();
		int count = channelList.size();
		// Six channels folded show four tiles and no add tile; unfolded, they show six tiles plus
		// the add tile in slot 6.
		if (isFold && count > 4)
			count = 4;
		for (int i = 0; i < count; i++) {
			this.addMineChannelView(channelList.get(i));
			// A tile tap goes to the channel package's ClickHandler, passing the HomeMainChannel
			// stored in the button's tag.
			channelList.get(i).findViewById(R.id.channel_item_imagebutton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HomeMainChannel channel = (HomeMainChannel) view.getTag();
					ClickHandler.openChannel(channel, context);
				}
			});
		}
		// When folded with four or more channels the first row is full, so the add tile is left
		// out.
		if (!isFold || count < 4) {
			this.addMineChannelView(addView);
		}
	}
	
	/**
	 * container 用于获取需要显示区域的宽度
	 * @param mineChannelView
	 */
	private void addMineChannelView(View mineChannelView) {
		// With no container known, the view is never added, so a rebuild before getChannelLayout
		// leaves the grid empty.
		if(container != null) {
			int column = 4;//每行的图标数
			// The child count before the add is this tile's slot index.
			int count = channelLayout.getChildCount();
			// 4 px are removed before splitting the width into four columns. A 404 px container
			// gives 100 px tiles.
			int width = (container.getWidth() - 4) / column;//计算每个图标的宽度
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			channelLayout.addView(mineChannelView, params);
			// The cached height is preferred. Otherwise the first tile's (the one the cache is taken
			// from), measured at its column width first: before a layout it is 0, and every row
			// would sit at the top.
			View first = channelLayout.getChildAt(0);
			if (this.singleHeight <= 0) {
				first.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			}
			int singleHeight = this.singleHeight > 0 ? this.singleHeight : first.getMeasuredHeight();
			// Slot 5, with 100 px wide and 80 px tall tiles, lands at top 1*(80+15) = 95 and left
			// 5%4*100 = 100.
			int top = count / column * (singleHeight + 15);
			int left = count % column * width;
			params.topMargin = top;
			params.leftMargin = left;
			mineChannelView.setLayoutParams(params);
		}
	}
	
	public LinearLayout getChannelLayout(ViewGroup viewGroup) {
		container = viewGroup;
		// The height is cached only once, from the first tile after it has some height. The larger
		// of its measured and laid-out heights is kept.
		if(channelLayout.getChildCount() > 0 && singleHeight <= 0) {
			singleHeight = Math.max(
					this.channelLayout.getChildAt(0).getMeasuredHeight(),
					this.channelLayout.getChildAt(0).getHeight());
		}
		refresh();
		return this.layout;
	}
	
	public void setIsFold(boolean isFold) {
		this.isFold = isFold;
		if(this.isFold == true)
			this.btn.setImageDrawable(this.layout.getResources().getDrawable(R.drawable.home_list_channel_down_icon));
		else
			this.btn.setImageDrawable(this.layout.getResources().getDrawable(R.drawable.home_list_channel_up_icon));
		// Every fold change rebuilds the grid from ChannelManager's current list.
		addMineChannelView(mgr.getMineList());
	}
	
	/**
	 * Unless the user has already toggled, this unfolds after 3 s and folds again 5 s later. The
	 * timers are queued by the first call only; later calls (every rebind of the row) just redraw.
	 */
	public void refresh() {
		setIsFold(isFold);
		if(!isInited && !autoFoldQueued) {
			autoFoldQueued = true;
			layout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isInited) {//3秒时间如果未被用户手动操作，则打开
						setIsFold(false);
						layout.postDelayed(new Runnable() {
							@Override
							public void run() {
								//5秒后关闭
								//无论如何isInited状态都将开启
								if(!isInited) {
									isInited = true;
									setIsFold(true);
								}
							}
						}, 5*1000);
					}
				}
			}, 3*1000);
		}
	}
}
