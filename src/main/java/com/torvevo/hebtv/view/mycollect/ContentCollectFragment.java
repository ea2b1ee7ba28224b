/*
 * Lists the user's saved items for one category and lets them be opened or deleted. onCreateView
 * runs findview, which reads the category from the "id" argument and builds the services, adapter
 * and edit button. loadData then starts GetContentListTask, which queries the store for that
 * category and hands the list to the adapter, and initview attaches the click handlers. A tap
 * opens a detail or live screen chosen by the item's type and the category; a long press records
 * the item in contentDelete and offers to delete it or everything of its kind. Items of type 13 go
 * through FavoriteHandler, type 8 through HouseService and all others through ContentService.
 */
package com.torvevo.hebtv.view.mycollect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.handle.FavoriteHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.histroy.dapter.CollectContentAdapter;
import com.torvevo.hebtv.view.house.db.HouseService;
import com.torvevo.hebtv.view.video.TVLiveActivity;
import com.torvevo.hebtv.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的收藏页面的内容Fragment
 */
public class ContentCollectFragment extends BaseFragment {

    private MyListView ptfListView;
    private RelativeLayout progress;
    private List<Content> mListContent;
    private CollectContentAdapter mListAdapter;
    private Context mContext;
    private ContentService contentService;
    private HouseService houseService;
    private Button btnEdit;
    /**
     * Stays 0 without arguments; 0 matches no branch in GetContentListTask, so the list stays
     * empty.
     */
    private int categoryId;
    /**
     * Item picked by the last long press; the buttons of showDeleteDialog act on it.
     */
    Content contentDelete;

    /**
     * Only takes effect if called before onCreateView, because findview reads the field and wires
     * its click listener.
     */
    public void setBtnEdit(Button btnEdit) {
        this.btnEdit = btnEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, null);
        // findview must run first: it creates mListContent and the adapter that the task started
        // by loadData fills, and the list view that initview wires.
        findview(view);
        loadData();
        initview();

        return view;
    }

    /**
     * 功能：初始化变量
     */
    private void findview(View view) {
        Bundle data = getArguments();
        if (data != null) {
            categoryId = data.getInt("id");
        }
        mContext = getActivity();
        // Starts empty, so a failed or unmatched load still hands the adapter a list.
        mListContent = new ArrayList<Content>();
        contentDelete = new Content();
        contentService = new ContentService(mContext);
        houseService = new HouseService(mContext);
        ptfListView = (MyListView) view.findViewById(R.id.lv_base_listview);
        progress = (RelativeLayout) view.findViewById(R.id.loading_layout);

        // setBtnEdit is not called again for a page restored after the activity was recreated:
        // it then takes the activity's edit button itself.
        if (btnEdit == null) {
            btnEdit = (Button) getActivity().findViewById(R.id.btn_edit);
        }
        // The edit button starts hidden; setEditMode(false) is what shows it.
        btnEdit.setVisibility(View.GONE);
        mListAdapter = new CollectContentAdapter(context);
        ptfListView.setAdapter(mListAdapter);
        // Each tap switches the adapter into edit mode.
        btnEdit.setOnClickListener(new onListenerEdit());

    }

    /**
     * 功能：加载收藏数据
     */
    private void loadData() {
        new GetContentListTask().execute();

    }

    /**
     * 功能：初始化list点击事件
     */
    private void initview() {
        ptfListView.setOnItemClickListener(new OnItemListener());
        ptfListView.setOnItemLongClickListener(new onLongitemListener());

    }

    /**
     * 功能：编辑
     */
    class onListenerEdit implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            setEditMode(true);

        }

    }

    /**
     * 功能：长按删除事件
     */
    class onLongitemListener implements OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long arg3) {

            // getItemAtPosition reads through the list's adapter; returning true consumes the
            // press so no click follows.
            contentDelete = (Content) parent.getItemAtPosition(position);
            showDeleteDialog();
            return true;
        }
    }

    /**
     * 功能：显示删除对话框
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示:");
        // which is the index of the tapped entry: 0 deletes one item, 1 deletes all of its kind, 2
        // closes the dialog.
        builder.setItems(new String[]{"删除", "全部删除", "取消"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:
                                try {
                                    if (contentDelete != null) {
                                        // The store follows the item's type: type 13 is removed
                                        // through FavoriteHandler, type 8 by house id through
                                        // HouseService, and anything else by content id; the
                                        // adapter then drops the same item.
                                        if (contentDelete.getType() == 13) {
                                            FavoriteHandler
                                                    .removeZDFavorite(contentDelete);
                                            mListAdapter.removeById(contentDelete);
                                        } else if (contentDelete.getType() == 8) {
                                            houseService.delteByHouseId(contentDelete.getId());
                                            mListAdapter.removeById(contentDelete);
                                        } else {
                                            contentService
                                                    .deleteByContentID(contentDelete.getId());
                                            mListAdapter.removeById(contentDelete);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    if (contentDelete != null) {
                                        // The scope of "all" comes from the pressed item: type 13
                                        // clears every FavoriteHandler entry, type 8 every house,
                                        // otherwise all content sharing its typeid. Example:
                                        // pressing an item with typeid 14 calls
                                        // deleteByContentTypeId(14) and empties the list.
                                        if (contentDelete.getType() == 13) {
                                            FavoriteHandler.deleteAll();
                                            mListAdapter.removeAllItem();
                                        } else if (contentDelete.getType() == 8) {
                                            houseService.deleteAll();
                                            mListAdapter.removeAllItem();
                                        } else {
                                            contentService.deleteByContentTypeId(contentDelete.getTypeid());
                                            mListAdapter.removeAllItem();
                                        }
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    // A failed delete is printed, and the adapter step after it is
                                    // skipped.
                                    e.printStackTrace();
                                }
                                break;
                            case 2:

                                break;
                        }

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 功能：点击事件监听器
     */
    class OnItemListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Item type is checked before categoryId, so in category 14 or 15 an item of type 13,
            // 8 or 7 still opens its own screen; only other items get the title set below.
            Content mapContent = (Content) parent.getItemAtPosition(position);
            if (mapContent.getType() == 13) {
                handler.openDetailActivity(2, mapContent, context, null);
            } else if (mapContent.getType() == 8) {
                // 我的收藏房源
                handler.openDetailActivity(8, null, context, mapContent.getHouse());
            } else if (mapContent.getType() == 7) { // 直播

                Intent liveintent = new Intent(context,
                        TVLiveActivity.class);
                // Opens the live screen in channel mode; the item's id is passed as channelId.
                liveintent.putExtra("detailType", TVLiveActivity.LIVE_CHANNEL);
                liveintent.putExtra("flag", 1);
                liveintent.putExtra("channelId", mapContent.getId());
                mContext.startActivity(liveintent);
            } else if (categoryId == 14) { // 美食
                handler.setTitle("美食详情");
                handler.openDetailActivity(0, mapContent, mContext, null);
            } else if (categoryId == 15) { // 电视圈

                handler.setTitle("电视圈详情");
                handler.openDetailActivity(0, mapContent, mContext, null);
            } else {
                handler.openDetailActivity(0, mapContent, context, null);
            }
        }
    }

    class GetContentListTask extends MyAsyncTask {

        private boolean loadFailed;

        @Override
        protected Object doInBackground() {
            try {
                // The category picks the query: 13 reads live channels from FavoriteHandler; 6 and
                // 7 query by type; 1 queries typeid 0, while 14 and 15 query their own typeid.
                if (categoryId == 13) {
                    ArrayList<Content> mListArray = FavoriteHandler
                            .getMyLiveChannel();
                    mListContent = mListArray;
                } else if (categoryId == 6) {
                    mListContent = contentService.queryByListContentByType(6);
                }else if (categoryId == 1) {
                    mListContent = contentService.queryByListContentByTypeId(0);
                }else if (categoryId == 7) {
                    mListContent = contentService.queryByListContentByType(7);
                }else if (categoryId == 14) { // 美食
                    mListContent = contentService.queryByListContentByTypeId(14);
                }else if (categoryId == 15) { // 电视圈
                    mListContent = contentService.queryByListContentByTypeId(15);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute shows the failure toast but still hands mListContent to the
                // adapter.
                loadFailed = true;
            }
            // The result is carried in mListContent, not the return value. A failed query
            // leaves the previous list, initially the empty one from findview.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The loading view hides whatever the outcome.
            progress.setVisibility(View.GONE);
            if (loadFailed) {
                showToast("加载失败");
            }
            try {
                // A null result leaves the adapter's previous list in place; any adapter error is
                // ignored.
                if (mListContent != null) {
                    mListAdapter.setNewsList(mListContent);
                    mListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 功能：判断List 是否为空
     */
    public boolean isNOListNull(List<Content> mlistContent) {
        // True only for a non-null list with at least one item; null and empty both give false.
        boolean flag = false;
        if (mlistContent != null && mlistContent.size() > 0) {
            flag = true;
        }
        return flag;
    }

    private void setEditMode(boolean isEdit) {
        // Edit mode hides the button and calls the adapter's setEdit; leaving it shows the button
        // and resets the adapter.
        btnEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (isEdit) {
            mListAdapter.setEdit();
        } else {
            mListAdapter.reset();

        }
    }

}
