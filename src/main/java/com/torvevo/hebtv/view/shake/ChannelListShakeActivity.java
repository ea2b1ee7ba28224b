/*
 * Loads the channel list in a ChannelListTask and shows it through ChannelListShakeAdapter. A
 * channel click opens ShakeActivity with that channel's id and name, or opens the login screen
 * when DetailHandler reports no login. The order in onCreate matters: findView builds the adapter
 * and the progress view that the task's onPostExecute uses, and init then attaches the click
 * listener to the adapter.
 */
package com.torvevo.hebtv.view.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Channel;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.shake.adapter.ChannelListShakeAdapter;
import com.torvevo.hebtv.view.user.UserLoginActivity;

import java.util.List;

/**
 * 摇摇乐首页
 */
public class ChannelListShakeActivity extends BasePopActivity
{

    /**
     * 频道列表
     */
    private ListView mListView;

    /**
     * 适配器
     */
    private ChannelListShakeAdapter adapter;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 进度条
     */
    private RelativeLayout progress;

    /**
     * 频道
     */
    private List<Channel> mChannels;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list_shake);
        findView();
        loadDate();
        init();
    }

    /**
     * 绑定控件
     */
    @Override
    protected void findView()
    {
        super.findView();

        // Assigned before the adapter below, because the adapter is built with this context.
        context = this;

        mListView = (ListView) findViewById(R.id.lv_channels);
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
        adapter = new ChannelListShakeAdapter(context);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void init()
    {
        super.init();

        setTitleText("摇摇乐");
        adapter.setmClickListener(new onClickShakeLisnener());
    }

    /**
     * 开启线程,获取数据
     */
    private void loadDate()
    {
        new ChannelListTask().execute();
    }

    class ChannelListTask extends MyAsyncTask
    {
        @Override
        protected Object doInBackground()
        {
            // Any failure is swallowed, and mChannels keeps its earlier value, which is null on
            // the first load, so the list stays empty.
            try
            {
                String json = CisApi.getChannels();
                mChannels = JsonParser.getChannels(json);
            }
            catch (Exception e)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            try
            {
                // The progress view is hidden whether or not any channels arrived.
                progress.setVisibility(View.GONE);
                if (null != mChannels)
                {
                    adapter.setMlistContent(mChannels);
                    adapter.notifyDataSetChanged();
                }
                super.onPostExecute(result);
            }
            catch (Exception e)
            {

            }
        }
    }


    class onClickShakeLisnener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Intent intent;
            // The clicked view's tag is read as its Channel.
            Channel channel = (Channel) v.getTag();
            // Only a logged-in user reaches ShakeActivity with the id and name extras; otherwise a
            // toast appears and the login screen opens with no channel passed to it.
            if (DetailHandler.getLogin(context))
            {
                intent = new Intent(context, ShakeActivity.class);
                intent.putExtra("channelId", channel.getChannelId());
                intent.putExtra("channelName", channel.getChannelName());
            }
            else
            {
                showToast("请先登录");
                intent = new Intent(context, UserLoginActivity.class);
            }
            startActivity(intent);

        }
    }
}
