/*
 * Binds a list of Content items to rows that show a title, an image, a status badge and a
 * start-time line. A caller hands over the list with setMlistContent, and the ListView then drives
 * getCount and getView. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * It delegates the status-dependent styling to getStatu, which picks the label, badge and time
 * line from the item's type. Images go through the imageLoader supplied by ImageLoaderInterface.
 */
package com.torvevo.hebtv.view.robvotes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

public class ActiveListRobVotesAdapter extends BaseAdapter implements ImageLoaderInterface {
	private List<Content> mlistContent;
	private Context mContext;
	private LayoutInflater mInflater;
	private View.OnClickListener mClickListener;

	public ActiveListRobVotesAdapter(Context context) {
		super();
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMlistContent(List<Content> mlistContent) {
		this.mlistContent = mlistContent;
	}

	public View.OnClickListener getmClickListener() {
		return mClickListener;
	}

	public void setmClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	@Override
	public int getCount() {
		// When Content.isListNull reports the list as null, the adapter reports zero rows, so
		// getView is never asked for a position.
		return Content.isListNull(mlistContent) ? 0 : mlistContent.size();
	}

	@Override
	public Object getItem(int position) {
		return Content.isListNull(mlistContent) ? null : mlistContent
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, not anything stored in the Content.
		return Content.isListNull(mlistContent) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Any exception here, such as a position past the end of the list, is swallowed, and
		// convertView is returned as it stands, which may be a recycled row left unbound or null.
		try {
			ViewHolder mHolder = null;
			Content content = mlistContent.get(position);
			// The holder is built only when a row is inflated and is stored as the tag, so a
			// recycled row skips findViewById and gets its views back from the tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.active_list_rob_votes_item_layout, null);
				mHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_robvotes_active_title);
				mHolder.ivImageLeft = (ImageView) convertView
						.findViewById(R.id.content_list_active_imgview);
				mHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_robvotes_active_time);
				mHolder.tvStatu = (TextView) convertView
						.findViewById(R.id.tv_robvotes_active_statu);
				convertView.setTag(mHolder);

			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// 根据状态选择显示时间的状态
			getStatu(mHolder.tvStatu, content.getType(), mHolder.tvTime,
					content.getStartTime());
			mHolder.tvTitle.setText(content.getTitle());
			// For an empty URL, any pending load for this recycled ImageView is cancelled and the
			// image cleared, so a picture from the row that last used this view cannot appear
			// here.
			if (!TextUtils.isEmpty(content.getImg_url())) {
				imageLoader.displayImage(content.getImg_url(),
						mHolder.ivImageLeft, optionsdeil);
			} else {
				imageLoader.cancelDisplayTask(mHolder.ivImageLeft);
				mHolder.ivImageLeft.setImageDrawable(null);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Maps the type to a label, a badge and the time line. For example, type 1 gives the "now"
	 * string, an orange badge and a visible orange line reading "抢票时间：" plus the start time, while
	 * type 2 hides the time line. Any other type sets the label to an empty string and leaves the
	 * badge and time line as the recycled row had them.
	 */
	private void getStatu(TextView tvStatu, int type, TextView tvstartTime,
			String startTime) {
		String statuResult = "";
		switch (type) {
		case 0:
			statuResult = mContext.getResources().getString(
					R.string.string_robvotes_already);
			tvStatu.setBackgroundResource(R.drawable.icon_robvotes_red);
			tvstartTime.setVisibility(View.VISIBLE);
			tvstartTime.setTextColor(mContext.getResources()
					.getColor(R.color.red));
			tvstartTime.setText("抢票时间：" + startTime);
			break;
		case 1:
			statuResult = mContext.getResources().getString(
					R.string.string_robvotes_now);
			tvStatu.setBackgroundResource(R.drawable.icon_robvotes_orenge);
			tvstartTime.setVisibility(View.VISIBLE);
			tvstartTime.setTextColor(mContext.getResources().getColor(
					R.color.orange));
			tvstartTime.setText("抢票时间：" + startTime);
			break;
		case 2:
			statuResult = mContext.getResources().getString(
					R.string.string_robvotes_end);
			tvStatu.setBackgroundResource(R.drawable.icon_gray_robvotes);
			tvstartTime.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		tvStatu.setText(statuResult);

	}

	/**
	 * Empties the stored list in place, which is the same list object the caller passed to the
	 * setter. It does not call notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void clear() {
		if (mlistContent != null) {
			mlistContent.clear();
		}
	}

	class ViewHolder {
		private ImageView ivImageLeft;
		private TextView tvTitle;
		private TextView tvTime;
		private TextView tvStatu;
	}
}
