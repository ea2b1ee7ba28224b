/*
 * Lays out two grids of channel tiles, "mine" and "all", from views that ChannelManager supplies,
 * and lets the user reorder or remove their own channels by drag and drop. Touching a tile's image
 * button starts an 800 ms timer. If the finger lifts first, the channel opens through
 * ClickHandler. Otherwise the timer thread posts to DragTimerHandler on the main thread, which
 * vibrates and starts a platform drag of the tile. Only mineLayout listens for drag events: a drop
 * on it recomputes sort positions with sortMine and redraws both grids, while a drag of a mine
 * channel that ends anywhere else deletes it if it is editable. The touch, timer and drag
 * callbacks share dragingChannel, dragingView, isDraging and deleteing.
 */
package com.torvevo.hebtv.view.channel;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.channel.handler.ClickHandler;
import com.torvevo.hebtv.view.channel.manager.ChannelManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ChannelMainFragment extends BaseFragment implements
		View.OnTouchListener, View.OnDragListener {

	private RelativeLayout mineLayout;
	private RelativeLayout allLayout;
	private ScrollView scrollView;
	private boolean isDraging = false;
	private View dragingView;
	private Vibrator vibrator;
	private Timer timer;
	private DragTimerTask dragTimerTask;
	private DragTimerHandler dragTimerHandler;
	private ChannelManager mgr;
	private HomeMainChannel dragingChannel;
	private boolean deleteing = false;
	private ViewGroup container;
	private int width;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because addChannelView and sortMine compute column widths from the container's
		// width.
		this.container = container;
		View view = inflater.inflate(R.layout.fragment_channel_main, null);
		scrollView = (ScrollView) view
				.findViewById(R.id.channel_main_scrollview);
		mineLayout = (RelativeLayout) view
				.findViewById(R.id.channel_main_mine_relativelayout);
		allLayout = (RelativeLayout) view
				.findViewById(R.id.channel_main_all_relativelayout);

		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		mgr = new ChannelManager(inflater, getActivity(), width);
		displayChannelView();
		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		// A daemon timer, replaced on every ACTION_DOWN.
		timer = new Timer(true);
		dragTimerHandler = new DragTimerHandler();
		// Only the mine grid receives drag events, so a drop on the all grid produces no
		// ACTION_DROP here.
		mineLayout.setOnDragListener(this);
		return view;
	}

	private void displayChannelView() {
		try {
			addChannelView(mgr.getMineList(), mineLayout);
			addChannelView(mgr.getAllList(), allLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the grid and then adds each tile in list order, so each position comes from how many
	 * tiles are already placed. onTouch casts the tag of each tile's image button to
	 * HomeMainChannel.
	 */
	private void addChannelView(ArrayList<View> list,
			RelativeLayout catogaryLayout) {
		catogaryLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			addChannelView(list.get(i), catogaryLayout);
			View child = list.get(i);
			child.findViewById(R.id.channel_item_imagebutton)
					.setOnTouchListener(this);
		}
	}

	/**
	 * Places one tile after the existing children in a 4-column grid. Example: with 5 tiles
	 * already present, count=6 and rowCount=6/4=1 plus 1 for the remainder, so 2 rows. The layout
	 * height becomes 2*(rowHeight+10)+10. The tile goes to top=(5/4)*(height+10)=height+10 and
	 * left=(5%4)*width=width, where width=(containerWidth-10)/4, e.g. 180 for a 730 px container.
	 */
	private void addChannelView(View channel, RelativeLayout catogaryLayout) {
		int columnCount = 4;
		int columnSpace = 10;
		int rowSpace = 10;
		
		int count = catogaryLayout.getChildCount() + 1;
		int rowCount = count / columnCount;
		if (count % columnCount > 0) {
			rowCount += 1;
		}

		if (rowCount == 0) {
			rowCount = 1;
		}
		float rowHeight = (getResources().getDimension(
				R.dimen.channel_main_row_height));
		// The grid has to grow by hand as rows are added, because the tiles are absolutely
		// positioned with margins.
		catogaryLayout.getLayoutParams().height = (int) (rowCount
				* (rowHeight + 10) + 10);

		int width = (container.getWidth() - columnSpace) / columnCount;
		int height = (int) catogaryLayout.getResources().getDimension(
				R.dimen.channel_main_row_height);
        int top = (count-1) / columnCount * (height + rowSpace);
		int left = (count - 1) % columnCount * width;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.topMargin = top;
		params.leftMargin = left;
		catogaryLayout.addView(channel, params);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Views without a channel tag return false so the touch is left unconsumed.
		dragingChannel = (HomeMainChannel) v.getTag();
		if (dragingChannel == null) {
			return false;
		}
		// Stops the ScrollView from taking the gesture while the press might become a long press.
		scrollView.requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("ChannelMainFragment ACTION_DOWN");
			// The parent of the image button is the whole tile, which is what gets dragged and
			// hidden.
			dragingView = (View) v.getParent();
			dragTimerTask = new DragTimerTask();
			// A cancelled Timer cannot schedule again, so the old one is cancelled and a new one
			// created for each press.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(true);
			// 长按后开始拖动
			timer.schedule(dragTimerTask, 800);
			break;
		case MotionEvent.ACTION_MOVE:
			// Before the long press fires, isDraging is false, so the ScrollView may intercept a
			// move and scroll. The tile then gets ACTION_CANCEL, which stops the timer.
			scrollView.requestDisallowInterceptTouchEvent(isDraging);
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("ChannelMainFragment ACTION_UP");
			// A channel opens only on a short tap; after a long press has started a drag, lifting
			// does not open it.
			if (!isDraging) {
			   	ClickHandler.openChannel(dragingChannel, getActivity());
			}
			stopDraging();
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("ChannelMainFragment ACTION_CANCEL");
			stopDraging();
			break;
		}

		return true;
	}

	private void stopDraging() {
		System.out.println("ChannelMainFragment stopDraging");
		// Cancelling the pending task stops a late timer from starting a drag after the finger has
		// lifted.
		if (dragTimerTask != null) {
			dragTimerTask.cancel();
		}
		isDraging = false;
	}

	/**
	 * Runs on the main thread through DragTimerHandler. The tile is hidden so its gap shows, the
	 * view scrolls to the top so the mine grid is visible, and the mine grid turns blue as the
	 * drop zone.
	 */
	private void startDraging() {
		if (dragingView == null) {
			stopDraging();
			return;
		}
		ClipData.Item item = new ClipData.Item("channel");
		ClipData clipData = new ClipData("channel",
				new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item);
		View.DragShadowBuilder builder = new View.DragShadowBuilder(dragingView);
		dragingView.startDrag(clipData, builder, null, 0);
		dragingView.setVisibility(View.GONE);
		scrollView.setScrollY(0);
		mineLayout.setBackgroundColor(getResources().getColor(R.color.blue2));
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
		case DragEvent.ACTION_DRAG_ENTERED:
			// 我的频道未放回本区域时，拖动结束即删除
			if (dragingChannel.getMineSort() > 0)
				deleteing = true;
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			break;
		case DragEvent.ACTION_DROP:
			deleteing = false;
			ClipDescription data = event.getClipDescription();
			if (data != null && data.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
				// The drop coordinates are relative to mineLayout, which is what sortMine's cell
				// rectangles assume.
				sortMine(event.getX(), event.getY());
				displayChannelView();	
			}
			result = false;
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			System.out.println("ChannelMainFragment ACTION_DRAG_ENDED");
			// A mine channel dropped outside this grid is deleted only when getEditable() is 1; a
			// fixed channel gets its tile back and a "不可删除" (cannot delete) toast.
			if (dragingChannel.getMineSort() > 0 && deleteing) {
				if (dragingChannel.getEditable() == 1) {
					mgr.deleteMine(dragingChannel);
					displayChannelView();
				} else {
					dragingView.setVisibility(View.VISIBLE);
					showToast("该频道为固定频道，不可删除");
				}
			} else {
				dragingView.setVisibility(View.VISIBLE);
			}
			deleteing = false;
			// Restores the grid's normal background, whatever the outcome.
			mineLayout.setBackgroundColor(getResources().getColor(
					R.color.gray_ebebeb));
			result = false;
			break;
		case DragEvent.ACTION_DRAG_EXITED:
		default:
			result = false;
			break;
		}
		return result;
	}

	@SuppressLint("HandlerLeak")
	class DragTimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (vibrator != null) {
				vibrator.vibrate(100);
			}
			isDraging = true;
			startDraging();
		}
	}

	class DragTimerTask extends TimerTask {
		@Override
		public void run() {
			System.out.println("ChannelMainFragment DragTimeTask");
			Message message = new Message();
			// The handler ignores what; any message starts a drag.
			message.what = 1;
			dragTimerHandler.sendMessage(message);
		}
	}

	/**
	 * Sets the dragged channel's sort from the grid cell under (x,y) and shifts the others to
	 * close the gap. A channel from the all list (negative sort) is first appended to the end of
	 * the mine list. If no cell is hit, the sort stays the same. Example: sorts 1–6, and sort 5 is
	 * dropped on cell index 1, so sort becomes 2. Channels 2, 3 and 4 become 3, 4 and 5, and the
	 * dragged one becomes 2. Moving 2 to 5 instead shifts 3, 4 and 5 down by one. The result is
	 * saved through addToMine.
	 */
	private void sortMine(float x, float y) {
		if (dragingChannel.getMineSort() < 0) {
			dragingChannel.setMineSort(mineLayout.getChildCount() + 1);
			mgr.getMyList().add(dragingChannel);
		}

		int columnCount = 4;
		int columnSpace = 10;
		int rowSpace = 10;
		// The hidden dragged tile is still a child, so it counts toward the rows searched.
		int count = mineLayout.getChildCount();
		int rowCount = count / columnCount;
		if (count % columnCount > 0) {
			rowCount += 1;
		}
		if (rowCount == 0) {
			rowCount = 1;
		}
		int width = (container.getWidth() - columnSpace) / columnCount;
		int height = (int) mineLayout.getResources().getDimension(
				R.dimen.channel_main_row_height);
		int sort = dragingChannel.getMineSort();

		for (int i = 0; i < rowCount * columnCount; i++) {
			int top = (i / columnCount) * (height + rowSpace);
			int left = (i % columnCount) * width;
			int right = left + width;
			int bottom = top + height;
			if (y >= top && y <= bottom && x >= left && x <= right) {
				sort = i + 1;
			}
		}

		for (int i = 0; i < mgr.getMyList().size(); i++) {
			HomeMainChannel channel = mgr.getMyList().get(i);
			// Channels are matched to the dragged one by type, so the dragged entry itself is
			// skipped while shifting.
			if (channel.getType() == dragingChannel.getType()) {
				continue;
			}
			if (channel.getMineSort() <= sort
					&& channel.getMineSort() > dragingChannel.getMineSort()) {
				channel.setMineSort(channel.getMineSort() - 1);
			}
			if (channel.getMineSort() >= sort
					&& channel.getMineSort() < dragingChannel.getMineSort()) {
				channel.setMineSort(channel.getMineSort() + 1);
			}

		}
		dragingChannel.setMineSort(sort);
		mgr.addToMine(mgr.getMyList());
	}
}
