package com.torvevo.hebtv.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.view.video.TVLiveActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/** The host's part for the video screens: media the fake MediaPlayer can play, and surfaces that get created. */
final class Player {
    static final String MEDIA = "http://media.tvstation.example/hv-media/";

    private Player() {
    }

    /** Registers each media file (3 s; ads 2 s) so MediaPlayer can prepare it. */
    static void media(String... names) {
        for (String name : names) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + name),
                    new ShadowMediaPlayer.MediaInfo(name.startsWith("ad_") ? 2000 : 3000, 10));
        }
    }

    /** The intent the screen's callers send: detailType and, for some types, one more int extra. */
    static Intent intent(int detailType, String extra, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVLiveActivity.class);
        intent.putExtra("detailType", detailType);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return intent;
    }

    static TVLiveActivity open(int detailType, String extra, int value) {
        return (TVLiveActivity) TestSupport.launch(intent(detailType, extra, value));
    }

    /** The window system creates the player's surfaces that are shown. */
    static void surfacesCreated(TVLiveActivity a) {
        for (int id : new int[] {R.id.page_player_surfaceview, R.id.page_player_surfaceviewADS}) {
            SurfaceView view = a.findViewById(id);
            if (!view.isShown()) {
                continue;
            }
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                cb.surfaceCreated(holder);
            }
        }
    }

    static boolean plays(MediaPlayer mp, String name) {
        return DataSource.toDataSource(MEDIA + name).equals(shadowOf(mp).getDataSource()) && isPlaying(mp);
    }

    static boolean isPlaying(MediaPlayer mp) {
        return shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
    }
}
