/*
 * Shows a list of strings, one per row, each in a single TextView. The caller supplies the list
 * through setMlistContent, and getView reuses rows through a ViewHolder kept in the view's tag.
 * The click listener is only stored and returned, and this adapter never attaches it to a row.
 */
package com.torvevo.hebtv.view.robvotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

public class ActiveRobVotesAweardAdapter extends BaseAdapter implements
		ImageLoaderInterface {
	private List<String> mlistContent;
	private Context mContext;
	private LayoutInflater mInflater;
	private View.OnClickListener mClickListener;

	public ActiveRobVotesAweardAdapter(Context context) {
		super();
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMlistContent(List<String> mlistContent) {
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
		// Content.isListNullStr decides whether the list counts as absent, and in that case the
		// adapter reports zero rows.
		return Content.isListNullStr(mlistContent) ? 0 : mlistContent.size();
	}

	@Override
	public Object getItem(int position) {
		return Content.isListNullStr(mlistContent) ? null : mlistContent
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Content.isListNullStr(mlistContent) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Exceptions are swallowed, and convertView is returned as it stands, so a failed bind
		// shows whatever the recycled row last held.
		try {
			ViewHolder mHolder = null;
			String content = mlistContent.get(position);
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.active_list_rob_votes_aweard_item_layout,
						null);
				mHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_robvotes_aweard_name);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// The item is already a String, so toString returns the text itself.
			mHolder.tvTitle.setText(content.toString());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle;
	}
}
