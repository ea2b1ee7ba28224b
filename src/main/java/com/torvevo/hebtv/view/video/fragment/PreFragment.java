/*
 * Pages through a programme's earlier videos and reports to the host through two listeners: one
 * after each page arrives, and one when a row is selected. type and item_id must be set before the
 * view is created, because the first fetch runs from onCreateView while the list is empty. list,
 * page and hasMore live in the fragment, so a recreated view shows the same rows and footer state.
 * Only one LoadTask is tracked at a time, and a footer tap while it runs is ignored.
 */
package com.torvevo.hebtv.view.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.handle.VideoPlaylistHandler;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

/**
 * 往期: the programme's earlier videos (get_video_list), a page at a time. Tapping one selects it
 * for the player.
 */
public class PreFragment extends Fragment implements ImageLoaderInterface {

	public interface OnPreSelectedListener {
		void onPreSelected(Content c, int position);
	}

	/**
	 * The live list and adapter are passed, not copies. The host can therefore select rows through
	 * the adapter, which is a VideoPlaylistHandler.Selectable.
	 */
	public interface OnPreLoadedListener {
		void onPreLoaded(ArrayList<Content> list, BaseListAdapterInterface adapter);
	}

	private int type;
	private int item_id;
	private OnPreSelectedListener selectedListener;
	private OnPreLoadedListener loadedListener;

	private ArrayList<Content> list = new ArrayList<Content>();
	private PreAdapter adapter;
	private Page page = new Page();
	private TextView moreView;
	private LoadTask task;
	/**
	 * Kept across view recreation so that onCreateView can restore the footer's visibility.
	 */
	private boolean hasMore;

	public void setType(int type) {
		this.type = type;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public void setOnPreSelectedListener(OnPreSelectedListener listener) {
		selectedListener = listener;
	}

	public void setOnPreLoadedListener(OnPreLoadedListener listener) {
		loadedListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_pre_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.video_pre_listview);
		moreView = (TextView) inflater.inflate(R.layout.video_list_more, listView, false);
		listView.addFooterView(moreView);
		moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (task != null) {
					return;
				}
				page.nextPage();
				load();
			}
		});
		adapter = new PreAdapter(inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A position at or past list.size() belongs to the footer, which has no entry in
				// list. The check keeps select from reading past the end.
				if (position < list.size()) {
					adapter.select(position);
				}
			}
		});
		if (list.isEmpty()) {
			load();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (task != null) {
			task.cancel();
		}
	}

	private void load() {
		task = new LoadTask();
		task.execute();
	}

	class LoadTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			// page is read from the field when the task runs. Unlike in the comments screen, that
			// field is never replaced here.
			String json = CisApi.getVideoList(rein, item_id, page, type, 0);
			Content content = JsonParser.parseZhengDangVideoList(json);
			// A response that does not parse gives null, which onPostExecute treats as a failure.
			return content != null ? content.getVideolist() : null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// A result from a task that was replaced, or one that arrives after the fragment lost
			// its activity, is dropped.
			if (task != this || getActivity() == null) {
				return;
			}
			task = null;
			ArrayList<Content> more = (ArrayList<Content>) result;
			if (more == null) {
				// Failed: the same page is asked for on the next tap.
				page.rollBackPage();
				return;
			}
			list.addAll(more);
			// A full page means more may follow. If getPerPage() is 10, ten videos show the footer
			// and six hide it.
			hasMore = more.size() >= page.getPerPage();
			moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
			if (loadedListener != null) {
				loadedListener.onPreLoaded(list, adapter);
			}
		}
	}

	class PreAdapter extends BaseAdapter implements BaseListAdapterInterface, VideoPlaylistHandler.Selectable {

		private LayoutInflater inflater;
		/**
		 * Starts at 0, so the first row is highlighted before any tap. The value is a position, so
		 * it stays on the same row when later pages are appended.
		 */
		private int selected = 0;

		PreAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		/**
		 * Called by a row tap, and possibly by the host through the adapter it received. It
		 * repaints the highlight and then tells the selected listener. position must be below
		 * list.size().
		 */
		@Override
		public void select(int position) {
			selected = position;
			notifyDataSetChanged();
			if (selectedListener != null) {
				selectedListener.onPreSelected(list.get(position), position);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Content getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.video_pre_list_item, parent, false);
			}
			Content c = list.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.video_pre_item_title);
			title.setText(c.getTitle());
			// The video being played is shown in blue.
			title.setTextColor(position == selected ? 0xFF1E6FD9 : 0xFF333333);
			((TextView) convertView.findViewById(R.id.video_pre_item_time)).setText(c.getCreate());
			imageLoader.displayImage(c.getImg_url(),
					(ImageView) convertView.findViewById(R.id.video_pre_item_image), options);
			return convertView;
		}
	}
}
