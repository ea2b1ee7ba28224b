/*
 * Shows saved keywords as rows with the word and its time. The time is run through
 * Utils.formatMillis and then Utils.getHumanizationTime. The caller sets the list with
 * setKeywords, and remove and clear change that same list in place without notifying the view. The
 * inflater comes from MyBaseAdapter.
 */
package com.torvevo.hebtv.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.Utils;

import java.util.List;

public class SearchKeywordListAdapter extends MyBaseAdapter {

	private List<Keyword> keywords;

	public SearchKeywordListAdapter(Context context) {
		super(context);
	}
	
	/**
	 * The type argument is not used, and this constructor behaves exactly like the one-argument
	 * constructor.
	 */
	public SearchKeywordListAdapter(Context context,int type) {
		super(context);
	}

	public void setKeywords(List<Keyword> keywords) {
		this.keywords = keywords;
	}
	
	/**
	 * Matches by Keyword.equals, so an item that is equal but not the same object is also removed.
	 */
	public void remove(Keyword program) {
		if (keywords != null && keywords.contains(program)) {
			keywords.remove(program);
		}
	}
	
	public void clear() {
		if (keywords != null) {
			keywords.clear();
		}
	}

	@Override
	public int getCount() {
		return keywords != null ? keywords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the stored _id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_keyword_item, null);
			holder.word = (TextView) convertView.findViewById(R.id.word_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Keyword keyword = (Keyword) getItem(position);
		holder.word.setText(keyword.getWord());
		// The saved millisecond timestamp is formatted first, and that string is then converted
		// into humanized text for display.
		String time = Utils.formatMillis(keyword.getTime());
		time = Utils.getHumanizationTime(time);
		holder.time.setText(time);
		return convertView;
	}

	class ViewHolder {
		public TextView word;
		public TextView time;
	}
}
