/*
 * Plays a list of videos, or one URL, in ExoPlayer with its own seek bar, time labels and
 * play/pause button. onCreate turns the intent into media items and builds the player with the
 * application's renderer mode and data source factory. It then starts at the chosen index and
 * begins a half-second progress loop. The seek bar seeks only when the user moves it, the button
 * toggles play-when-ready, and onDestroy stops the loop before releasing the player.
 */
package com.norsalix.hdmaxplayer.utils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.norsalix.hdmaxplayer.DemoApplication;
import com.norsalix.hdmaxplayer.ListActivity;
import com.norsalix.hdmaxplayer.MainActivity;
import com.norsalix.hdmaxplayer.R;
import com.norsalix.hdmaxplayer.media.PlayerUtils;
import com.norsalix.hdmaxplayer.media.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays MainActivity.videoList (ACTION) or ListActivity.videoList (ACTION_FOLDER) from the
 * "position" extra, or the "url" extra alone (ACTION_SINGLE).
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final PlayerUtils utils = new PlayerUtils();
    private final Handler handler = new Handler();
    /**
     * Package-private, so PlayerTest, in the same package, can read the player's state.
     */
    SimpleExoPlayer player;
    private SeekBar seekBar;
    private TextView tvCurrentTime, tvTotalTime;
    private Button btnPlayPause;

    /**
     * Shows the position every half second once the duration is known.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // getDuration is C.TIME_UNSET until the current item is prepared, so the bar and
            // labels stay untouched until then.
            long duration = player.getDuration();
            if (duration != C.TIME_UNSET) {
                long position = player.getCurrentPosition();
                seekBar.setProgress(utils.getProgressPercentage(position, duration));
                tvCurrentTime.setText(utils.milliSecondsToTimer(position));
                tvTotalTime.setText(utils.milliSecondsToTimer(duration));
            }
            // Reposts itself whether or not the duration is known; only onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
        tvTotalTime = (TextView) findViewById(R.id.tvTotalTime);
        btnPlayPause = (Button) findViewById(R.id.btnPlayPause);
        seekBar.setOnSeekBarChangeListener(this);
        btnPlayPause.setOnClickListener(this);

        List<MediaItem> mediaItems = new ArrayList<>();
        int position = getIntent().getIntExtra("position", 0);
        if (MainActivity.ACTION_SINGLE.equals(getIntent().getAction())) {
            mediaItems.add(MediaItem.fromUri(getIntent().getStringExtra("url")));
            // The single item is at index 0, so any position extra is ignored.
            position = 0;
        } else {
            // Reads a static list, so the screen that fills it must have loaded before this
            // activity starts; each item's path becomes a file uri.
            List<VideoItem> videos = MainActivity.ACTION_FOLDER.equals(getIntent().getAction())
                    ? ListActivity.videoList : MainActivity.videoList;
            for (VideoItem video : videos) mediaItems.add(MediaItem.fromUri(Uri.fromFile(new File(video.getPath()))));
        }

        DemoApplication application = (DemoApplication) getApplication();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setExtensionRendererMode(
                application.useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        player = new SimpleExoPlayer.Builder(this, renderersFactory)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(
                        application.buildDataSourceFactory(new DefaultBandwidthMeter.Builder(this).build())))
                .build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.surfaceView));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Starts at the chosen index and 0 ms into it.
        player.setMediaItems(mediaItems, position, 0);
        player.prepare();
        player.play();
        // Runs the first update at once; it then repeats every 500 ms.
        handler.post(progressUpdater);
    }

    @Override
    public void onClick(View v) {
        player.setPlayWhenReady(!player.getPlayWhenReady());
        // The label names what the next click will do: pause while playing, play while paused.
        btnPlayPause.setText(player.getPlayWhenReady() ? R.string.pause : R.string.play);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves seek; the updater's own setProgress calls arrive with fromUser false, so
        // they never seek back. PlayerTest pins that 50 on a 2000 ms video seeks to 1000 ms.
        if (fromUser) player.seekTo(utils.progressToTimer(progress, (int) player.getDuration()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDestroy() {
        // The updater is removed first so it cannot run against a released player.
        handler.removeCallbacks(progressUpdater);
        player.release();
        super.onDestroy();
    }
}
