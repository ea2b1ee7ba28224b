package com.torvevo.hebtv.view.video;

import com.torvevo.hebtv.view.house.VideoPlayerActivity;

/**
 * Full-screen player for the "playUrl" extra (DetailHandler.openVideoPlayActivity). It is the
 * house player under the name the video screens use.
 */
public class SimplePlayerActivity extends VideoPlayerActivity {
}
