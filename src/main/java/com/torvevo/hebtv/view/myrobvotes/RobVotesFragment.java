/*
 * Lists tickets for one category id taken from the fragment arguments, filling a list view from a
 * background task. Category 4 is read from the local AttentionDao store, and it is the only
 * category whose rows open a detail screen. Other ids are fetched through CisApi for the stored
 * user and parsed with JsonParser. The task writes the shared mListContent field, and its
 * onPostExecute pushes that list to the adapter. Loading starts when the view is created and again
 * each time the fragment is shown.
 */
package com.torvevo.hebtv.view.myrobvotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.attention.AttentionDao;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.myrobvotes.adapter.MyRobVotesAdapter;
import com.torvevo.hebtv.view.robvotes.RobVotesDetailActivity;
import com.torvevo.hebtv.widget.MyListView;

import java.util.List;

public class RobVotesFragment extends BaseFragment {
    private MyListView ptfListView;
    private RelativeLayout progress;
    private List<Content> mListContent;
    private SharedUser mSharedUser;
    private MyRobVotesAdapter mListAdapter;
    private AttentionDao attentionDao;
    private Context mContext;
    private User user=null;
    private int categoryId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, null);
        findview(view);
        loadData();
        initview();
        return view;
    }
    private void findview(View view) {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Without arguments, categoryId stays 0, which takes the remote branch.
            categoryId = mBundle.getInt("id");
        }
        mContext=getActivity();
        mSharedUser=new SharedUser(mContext);
        // The user is read once per view creation and reused by every later load.
        user=mSharedUser.readUserInfo();
        attentionDao = new AttentionDao(mContext);//我的关注
        ptfListView = (MyListView) view.findViewById(R.id.lv_base_listview);
        progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
        mListAdapter = new MyRobVotesAdapter(mContext);
        ptfListView.setAdapter(mListAdapter);
    }
    private void loadData() {
         new GetContentListTask().execute();
    }

    private void initview() {
        ptfListView.setOnItemClickListener(new OnItemListener());
    }
    /**
     * 判断是否为空
     */
    public boolean isNOListNull(List<Content> listContent){
        // Returns true only for a list with at least one element; both null and empty give false.
        if(listContent !=null && listContent.size()>0){
            return true;
        }
        return false;
    }
    /**
     * 当前Fragemnt隐藏和显示时回调
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)// 当 hidden ＝ false 显示  否则隐藏
        {
            // Showing the fragment again starts a fresh task, so the list reflects changes made
            // while it was hidden.
            loadData();
        }
        super.onHiddenChanged(hidden);
    }
    /**
     * item click listener
     */
    class OnItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Content content = (Content) parent.getItemAtPosition(position);
            // Only category 4 rows open RobVotesDetailActivity, passing the item's ac_id as "id"
            // along with its type; clicks in other categories do nothing.
            if(categoryId==4){
                Intent intent = new Intent(mContext,RobVotesDetailActivity.class);
                intent.putExtra("id",content.getAc_id());
                intent.putExtra("type",content.getType());
                startActivity(intent);
            }

        }

    }
    class GetContentListTask extends MyAsyncTask {
        /**
         * Each load uses a new task instance, so this flag starts false each time.
         */
        private boolean loadFailed;
        @Override
        protected Object doInBackground() {
            try {
                if(categoryId==4){
                    mListContent = attentionDao.queryAllContent();
                }else{
                    String lastCode = CisApi.getGrabTicketLists(user.getUserId(), categoryId, rein);
                    // When the response is not successful, mListContent keeps whatever an earlier
                    // load stored, and that list is shown again.
                    if (JsonParser.isSucessful(lastCode)) {
                        mListContent = JsonParser.parseGrabTicketLists(lastCode);
                    }
                }
            } catch (Exception e) {
                Log.e("RobVotesFragment", "load content list failed", e);
                // Any exception in either branch, including from the user lookup, the request or
                // parsing, ends here and is reported as a toast once loading finishes.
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
                // A null or empty result leaves the adapter untouched, so any earlier rows stay on
                // screen.
                if (isNOListNull(mListContent)) {
                    mListAdapter.setTypeStatue(categoryId);
                    mListAdapter.setmList(mListContent);
                    mListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            super.onPostExecute(result);
        }
    }
}
