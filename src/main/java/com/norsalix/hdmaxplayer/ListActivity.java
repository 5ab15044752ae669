/*
 * Shows the videos of one folder chosen in MainActivity as a two-column staggered grid, with an
 * Audience Network banner under it. The folder is found by using the "position" extra as an index
 * into the static MainActivity.folderList. Its videos are stored in the static videoList, and
 * tapping a video starts PlayerActivity with the ACTION_FOLDER action and that video's index. The
 * toolbar's navigation button takes the same path as the back key.
 */
package com.norsalix.hdmaxplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.norsalix.hdmaxplayer.media.VideoAdapter;
import com.norsalix.hdmaxplayer.media.VideoItem;
import com.norsalix.hdmaxplayer.utils.BaseActivity;
import com.norsalix.hdmaxplayer.utils.PlayerActivity;
import com.norsalix.hdmaxplayer.utils.SpacingItemDecoration;

import java.util.ArrayList;

public class ListActivity extends BaseActivity implements VideoAdapter.OnVideoClickListener{

    /**
     * Static, so the list of the currently open folder outlives this instance. It is replaced each
     * time a folder is opened with a valid position.
     */
    public static ArrayList<VideoItem> videoList;
    private VideoAdapter adapter;
    RecyclerView rList;
    Toolbar toolbar;
    AdView adView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rList=(RecyclerView)findViewById(R.id.rvList);
        setSupportActionBar(toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener());
        int position = getIntent().getIntExtra("position", -1);
        // When the extra is missing (default -1) or MainActivity.folderList has not been filled,
        // no adapter and no folder title are set, so the grid stays empty.
        if(position >= 0 && MainActivity.folderList != null) {
            videoList = MainActivity.folderList.get(position).videoList;
            adapter = new VideoAdapter(this, videoList);
            // Two columns laid out vertically, with item heights allowed to differ.
            rList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            rList.addItemDecoration(new SpacingItemDecoration(0));
            rList.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            toolbar.setTitle(MainActivity.folderList.get(position).getName());
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        AudienceNetworkAds.initialize(this);  // This method initialize the Audience Network SDK

        // Banner of the standard 50 dp height. It is added to the layout's banner_container and
        // loaded at the end of onCreate.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);  // the banner container

        AdListener adListener = new AdListener() {
            // Load failures are shown to the user as a long toast carrying the SDK's message.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(ListActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.setAdListener(adListener);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity goes away. The null check covers an onCreate
        // that ended before the banner was built.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, VideoItem item, int position) {
        // Only the action and the index travel in the intent. The videos themselves are held in
        // the static videoList above.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setAction(MainActivity.ACTION_FOLDER);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Toolbar navigation handler that routes the tap through onBackPressed, so it also sets
     * RESULT_OK and finishes.
     */
    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }
}
