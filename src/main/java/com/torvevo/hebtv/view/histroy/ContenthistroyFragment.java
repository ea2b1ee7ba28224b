/*
 * Shows one category of browsing history as a list and lets the user open an entry or delete one
 * or all entries of its kind. The list is loaded on a background task, and the "id" argument
 * decides which query it runs. onCreateView calls findview before loadData because the task uses
 * the services, list and adapter that findview creates; initview then wires the click and
 * long-click listeners. A long click stores the pressed item in contentDelete, and the delete
 * dialog reads it when the user picks a choice.
 */
package com.torvevo.hebtv.view.histroy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.database.HouseHistoryService;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.histroy.dapter.CollectContentAdapter;
import com.torvevo.hebtv.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ContenthistroyFragment extends BaseFragment {
	private CollectContentAdapter mListAdapter;
	private MyListView ptfListView;
	private Context mContext;
	private List<Content> mListContent;
	private HistoryService historyService;
	private int categoryId;
	private RelativeLayout progress;
	Content contentDelete;
	private HouseHistoryService houseHistoryService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		findview(view);
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		Bundle data = getArguments();
		if (data != null) {
			// Without arguments, categoryId stays 0. That matches no branch of the loading task,
			// so no query runs and the adapter receives the empty list created below.
			categoryId = data.getInt("id");
		}
		mContext = getActivity();
		mListContent = new ArrayList<Content>();
		historyService = new HistoryService(mContext);
		houseHistoryService = new HouseHistoryService(mContext);
		ptfListView = (MyListView) view.findViewById(R.id.lv_base_listview);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	class GetContentListTask extends MyAsyncTask {

		private boolean loadFailed;

		@Override
		protected Object doInBackground() {
			try {
				// Maps the category id to a query. 13 queries by type, while 6, 14 and 15 query
				// the type id of the same number. 1 queries type id 0, and any other id keeps the
				// empty list.
				if (categoryId == 13) {
					mListContent = historyService.queryByListContentByType(13);
				} else if (categoryId == 6) {
					mListContent = historyService.queryByListContentByTypeId(6);
				} else if (categoryId == 1) {
					mListContent = historyService.queryByListContentByTypeId(0);
				} else if (categoryId == 14) {
					mListContent = historyService.queryByListContentByTypeId(14);
				} else if (categoryId == 15) {
					mListContent = historyService.queryByListContentByTypeId(15);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure is only recorded here; the toast for it is shown later in
				// onPostExecute.
				loadFailed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			if (loadFailed) {
				showToast("加载失败");
			}
			try {
				// The list is handed to the adapter even after a failure, holding whatever it had
				// before the exception.
				if (mListContent != null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}

			super.onPostExecute(result);
		}
	}

	public boolean isNOListNull(List<Content> listContent) {
		if (listContent != null && listContent.size() > 0) {
			return true;
		}
		return false;
	}

	class OnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Content content = (Content) parent.getItemAtPosition(position);
			// Type 13 and type 8 are checked on the item itself before the category is checked.
			// Type 8 opens the item's house instead of the content. Categories 14 and 15 set a
			// detail title before opening.
			if (content.getType() == 13) {
				handler.openDetailActivity(2, content, context, null);
			} else if (content.getType() == 8) {
				handler.openDetailActivity(8, null, context, content.getHouse());
			} else if (categoryId == 14) {
				handler.setTitle("美食详情");
				handler.openDetailActivity(0, content, mContext, null);
			} else if (categoryId == 15) {
				handler.setTitle("电视圈详情");
				handler.openDetailActivity(0, content, mContext, null);

			} else {
				handler.openDetailActivity(0, content, context, null);
			}
		}
	}

	class onLongitemListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long arg3) {
			// Kept in a field because the dialog listener runs later and reads it from there.
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			return true;
		}

	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into the three items set below: 0 deletes one entry, 1
				// deletes all, 2 cancels.
				switch (which) {
				case 0:
					// 删除
					try {
						if (contentDelete != null) {
							// Type 8 entries are kept by HouseHistoryService and deleted by id
							// there. Every other type is deleted by content id through
							// HistoryService.
							if (contentDelete.getType() == 13) {//视频
								historyService.deleteByContentID(contentDelete
										.getId());
								mListAdapter.removeById(contentDelete);
							} else if (contentDelete.getType() == 8) { // 楼盘
								houseHistoryService.delteByHouseId(contentDelete
										.getId());
								mListAdapter.removeById(contentDelete);
							} else {
								historyService.deleteByContentID(contentDelete
										.getId());
								mListAdapter.removeById(contentDelete);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 1:
					// 全部删除
					try {
						// "Delete all" clears the kind of the pressed item: all type-13 rows, all
						// house rows, or all rows sharing its type id. Whichever kind is cleared,
						// the whole adapter is then emptied and refreshed.
						if (contentDelete != null) {
							if (contentDelete.getType() == 13) {//视频
								historyService.deleteByContentType(contentDelete
										.getType());
								mListAdapter.removeAllItem();
							} else if (contentDelete.getType() == 8) { // 楼盘
								houseHistoryService.deleteAll();
								mListAdapter.removeAllItem();
							} else {
								historyService
										.deleteByContentTypeId(contentDelete
												.getTypeid());
								mListAdapter.removeAllItem();
							}
							mListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 2:
					// 取消
					break;
				}
			}
		};

		builder.setItems(new String[] { "删除", "全部删除", "取消" }, listener);
		builder.create().show();
	}
}
