/*
 * Loads one VOD category's programmes into a grid and opens TVLiveActivity in DIANBO mode for the
 * tapped one, passing its section id as "item_id". The list is held by the fragment, not by the
 * view, so a recreated view shows the rows it already had and fetches only while the list is
 * empty. The fetch is cancelled when the view is destroyed, and its result is dropped once no
 * activity is attached.
 */
package com.torvevo.hebtv.view.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.video.TVLiveActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩点播: the programmes under a VOD category (argument "item_id", get_section_list). A tap opens
 * the programme's videos in TVLiveActivity.
 */
public class DianBoThreeFragment extends Fragment implements ImageLoaderInterface {

	private List<Category> list = new ArrayList<Category>();
	private BaseAdapter adapter;
	private TextView emptyView;
	private MyAsyncTask task;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_three_fragment, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.video_three_gridview);
		emptyView = (TextView) view.findViewById(R.id.video_three_empty);
		gridView.setEmptyView(emptyView);
		// The adapter reads list directly, so adding to list and calling notifyDataSetChanged is
		// enough to show new rows.
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Category getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.video_three_item, parent, false);
				}
				Category c = list.get(position);
				((TextView) convertView.findViewById(R.id.video_three_item_title)).setText(c.getSection_title());
				imageLoader.displayImage(c.getImg_url(),
						(ImageView) convertView.findViewById(R.id.video_three_item_image), options);
				return convertView;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), TVLiveActivity.class);
					intent.putExtra("detailType", TVLiveActivity.DIANBO);
					// Section ids arrive as strings, so "12" becomes 12. One that is not a whole
					// number is logged, and the tap opens nothing.
					intent.putExtra("item_id", Integer.parseInt(list.get(position).getSection_id()));
					startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		if (list.isEmpty()) {
			// When no arguments were given, the request is made with item id 0.
			final int itemId = getArguments() != null ? getArguments().getInt("item_id") : 0;
			task = new MyAsyncTask() {
				@Override
				protected Object doInBackground() {
					return JsonParser.parseThreeCategoryList(CisApi.getThreeCategoryList(rein, itemId));
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void onPostExecute(Object result) {
					// A fragment with no activity attached drops the result.
					if (getActivity() == null) {
						return;
					}
					list.addAll((List<Category>) result);
					// The empty message is set only after the answer arrives, so the grid does not
					// say there are no programmes while it is still loading.
					emptyView.setText("暂无节目");
					adapter.notifyDataSetChanged();
				}
			};
			task.execute();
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
}
