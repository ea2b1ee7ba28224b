/*
 * Runs the splash: after a 2000 ms delay it requests start-page content, shows it as a timed image
 * slideshow and then opens either the guide or the main screen. onCreate reads isFirstOpen and
 * versionCode from "app_config" and calls checkNetwork, which schedules runnable on mHandler,
 * either directly or from the offline dialog's button. runnable starts PictureTask, whose result
 * either builds the ScrollLayout pages or opens the next screen at once. After the slide-in ends,
 * nextImage ticks every 2000 ms through handler until each image has had a tick, then
 * immediatelyOpenMainActivity picks the target. stopImageCycle tears down the delayed load, the
 * task and the ticks on back, finish and destroy.
 */
package com.torvevo.hebtv.view.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.widget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 功能：欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements ImageLoaderInterface {

    /**
     * Message code that handler answers by snapping ScrollLayout to index.
     */
    private static final int CHANGE_IMAG = 100;
    /**
     * Carries only the delayed runnable, kept apart from handler so removeCallbacks(runnable)
     * targets it alone.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts slideshow ticks; nextImage advances it and stops when it reaches imgList.size().
     */
    private int index = 0;
    /**
     * Delay in ms before the start-page request is made.
     */
    private int timeout = 2000;
    private boolean openMainOnResume = false;
    private boolean cycleMayOpenMain = true;
    /**
     * Defaults to true when the key is absent, which sends the user to the guide.
     */
    private boolean isFirstOpen = true;
    private ScrollLayout scrollLayout;
    private List<Content> imgList; // 启动页内容列表
    private PictureTask pictureTask; // 获取启动页数据任务
    private LayoutInflater mInflater;
    private SharedPreferences preferences;
    String versionName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception or OutOfMemoryError during setup is printed and swallowed, so the activity
        // stays open without the steps after the failure.
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_welcome);
            mInflater = getLayoutInflater();
            scrollLayout = (ScrollLayout) findViewById(R.id.activity_welcome_scrollLayout);
            scrollLayout.setSlide(false);
            preferences = getSharedPreferences("app_config", 0);
            isFirstOpen = preferences.getBoolean("isFirstOpen", true);
            // Stored under the key "versionCode" but compared with Utils.getmVersionName in
            // immediatelyOpenMainActivity; an absent key yields the default "".
            versionName = preferences.getString("versionCode", "");
            checkNetwork(); // 检查网络
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：开启延迟激活主页
     */
    private void intoMainActivity() {
        logDebug("开启延迟打开主页 " + timeout);
        // Only schedules; nothing is loaded until runnable fires on the main thread after timeout
        // ms.
        mHandler.postDelayed(runnable, timeout);

    }

    /**
     * 功能：立即开启激活主页
     */
    private void immediatelyOpenMainActivity() {
        logDebug("立即开启MainActivity");
        // First open always goes to the guide. Otherwise the main screen opens only when a stored
        // version exists and equals the current one; a stored value that is empty or different
        // goes to the guide. Both branches finish this activity, which runs stopImageCycle through
        // the finish override.
        if (isFirstOpen) {
            startActivity(new Intent(WelcomeActivity.this, StartGuideWelActivity.class));
            finish();
        } else {
            try {
                if (!TextUtils.isEmpty(versionName) && Utils.getmVersionName(this).equals(versionName)) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, StartGuideWelActivity.class));
                    finish();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only CHANGE_IMAG is acted on; any other message is ignored.
            if (msg.what == CHANGE_IMAG) {
                scrollLayout.snapToScreen(index);
            }
        }
    };

    /**
     * 功能：自动处理返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Drops the pending delayed load and the start-image cycle, so leaving with back
                // neither starts the request nor opens a screen afterwards. Default back handling
                // still runs.
                stopImageCycle();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能：检查网络连接
     */
    public boolean checkNetwork() {

        boolean connected = true;
        // Offline, the dialog waits: its button schedules the same delayed load anyway, while
        // cancelling it, for example with back, finishes the splash. The returned flag is true
        // only when connected.
        if (!HttpUtils.isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("当前网络不可用，请检查网络环境");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    intoMainActivity();
                }
            });
            builder.setOnCancelListener(new AlertDialog.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            connected = false;
        } else {
            intoMainActivity();
        }
        return connected;
    }

    /**
     * 延迟加载启动页数据
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            // Fires once per intoMainActivity call unless stopImageCycle removes it first.
            loadPictureTask();


        }
    };

    /**
     * 功能：获取启动页数据
     */
    private void loadPictureTask() {
        // The previous task, if any, is passed to cancelTask before the field is overwritten, so
        // stopImageCycle always reaches the latest one.
        cancelTask(pictureTask);
        pictureTask = new PictureTask();
        pictureTask.execute();
    }

    class PictureTask extends MyAsyncTask {
        @Override
        protected Object doInBackground() {
            try {
                if (isCancelled()) {
                    // Clearing imgList keeps a run cancelled before its request from leaving
                    // earlier content behind.
                    imgList = null;
                    return TaskResult.CANCEL;
                }
                String json = CisApi.get_MobileHomePage(rein);
                imgList = JsonParser.get_MobileHomePage(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imgList;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            logDebug("启动页数据加载完成");
            // Reads the field, not result. A cancelled run does nothing; a failed request or an
            // empty list skip the images and open the next screen at once.
            if (imgList != null && imgList.size() > 0) {
                initScrollLayout(imgList);
            } else {
                immediatelyOpenMainActivity(); // 立即打开
            }
        }
    }

    /**
     * 功能：初始化滚动图片布局
     */
    private void initScrollLayout(final List<Content> mimgList) {
        // Each Content becomes one page; the Content rides as the ImageView's tag so the shared
        // click logic reads its own entry back.
        for (int i = 0; i < mimgList.size(); i++) {
            RelativeLayout vg = (RelativeLayout) mInflater
                    .inflate(R.layout.welcome_imageview, null);
            ImageView ivView = (ImageView) vg.findViewById(R.id.welcome_show_imageview);
            ivView.setAdjustViewBounds(true);
            ivView.setTag(mimgList.get(i));

            ivView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Content linkMap = (Content) v.getTag();

                    // Entries without a link URL ignore taps.
                    if (linkMap != null && !TextUtils.isEmpty(linkMap.getLinkURL())) {
                        // Clearing cycleMayOpenMain stops the image cycle from opening the next
                        // screen while the link is shown. Setting openMainOnResume makes onResume
                        // open it on return.
                        cycleMayOpenMain = false;
                        openMainOnResume = true;
                        String uriString = linkMap.getLinkURL();
                        Uri data = Uri.parse(uriString);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(data);
                        // ACTION_VIEW with the parsed URI lets the system choose the app that
                        // opens the link; onResume runs when the user comes back.
                        startActivity(intent);
                    }
                }
            });
            // FIT_XY stretches each image to the page's bounds, ignoring its aspect ratio.
            ivView.setScaleType(ScaleType.FIT_XY);
            imageLoader.displayImage(mimgList.get(i).getImg_url(), ivView);
            scrollLayout.addView(vg);
        }
        scrollLayout.setVisibility(View.VISIBLE);
        Animation pushLefInAbsolute = AnimationUtils.loadAnimation(this, R.anim.base_slide_right_in);
        // The slide-in waits 2000 ms before moving; its end, not its start, begins the tick loop.
        pushLefInAbsolute.setStartOffset(2000);
        scrollLayout.setAnimation(pushLefInAbsolute);
        pushLefInAbsolute.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nextImage();
            }
        });

    }

    private void nextImage() {
        // Each tick reschedules itself 2000 ms later. With three images, the first three ticks
        // each send CHANGE_IMAG and raise index to 1, 2 and 3; the fourth finds index equal to the
        // size and opens the next screen, about 8 s after the slide-in ends.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (index < imgList.size()){
                    handler.sendEmptyMessage(CHANGE_IMAG);
                    index++;
                    nextImage();
                }else{
                    // cycleMayOpenMain is false while the user has left through an image link, so
                    // the cycle ends without opening the next screen.
                    if (cycleMayOpenMain)
                        immediatelyOpenMainActivity();
                }

            }
        }, 2000);
    }

    @Override
    public void finish() {
        // immediatelyOpenMainActivity ends in finish, so the pending load and ticks are cleared as
        // soon as the next screen starts.
        stopImageCycle();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also covers destruction without a finish call, such as a configuration change.
        stopImageCycle();
        super.onDestroy();
    }

    /**
     * The splash has left: the delayed load, the request task and the start-image cycle stop (the
     * slide-in's end would start the cycle), or they would open the next screen again.
     */
    private void stopImageCycle() {
        mHandler.removeCallbacks(runnable);
        cancelTask(pictureTask);
        // A null token removes every pending tick and CHANGE_IMAG message on handler.
        handler.removeCallbacksAndMessages(null);
        Animation slideIn = scrollLayout.getAnimation();
        if (slideIn != null) {
            slideIn.setAnimationListener(null);
        }
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause bracket the visible
        // period for the analytics library.
        MobclickAgent.onResume(this);
        cycleMayOpenMain = true;
        // Runs only after returning from an image link. cycleMayOpenMain is reset on every resume
        // so the cycle can finish normally again.
        if (openMainOnResume) {
            immediatelyOpenMainActivity();
            // Cleared after the open call so a later resume does not open the screen twice.
            openMainOnResume = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
