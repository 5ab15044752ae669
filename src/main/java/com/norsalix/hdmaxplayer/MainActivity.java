/*
 * Home screen that scans the device's videos on a background task and groups them by parent folder
 * into the static folderList, shown as a single-column list. Tapping a folder opens ListActivity
 * with that folder's index. Once the list is built, updateUI calls loadMedia, which handles a
 * launching VIEW intent. loadMedia resolves the intent to a path and opens PlayerActivity, either
 * by index into videoList when the path matches a scanned video or by raw URL otherwise. An
 * Audience Network interstitial is also loaded at startup and shown as soon as it arrives.
 */
package com.norsalix.hdmaxplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norsalix.hdmaxplayer.media.FolderAdapter;
import com.norsalix.hdmaxplayer.media.MediaUtils;
import com.norsalix.hdmaxplayer.media.VideoFolder;
import com.norsalix.hdmaxplayer.media.VideoItem;
import com.norsalix.hdmaxplayer.utils.PlayerActivity;
import com.norsalix.hdmaxplayer.utils.SpacingItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements FolderAdapter.OnFolderClickListener{

    /**
     * Intent actions for PlayerActivity. ACTION sends an index into videoList, and ACTION_SINGLE
     * sends a raw path under "url". ACTION_FOLDER is used by ListActivity for its folder's list.
     */
    public final static String ACTION = "video_list";
    public final static String ACTION_FOLDER = "video_folder";
    public final static String ACTION_SINGLE = "video_single";
    /**
     * Static lists shared with ListActivity and filled by updateUI. Folder clicks report positions
     * in folderList.
     */
    public static ArrayList<VideoFolder> folderList;
    public static ArrayList<VideoItem> videoList;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private FolderAdapter adapter;
    private Cursor cursor;
    RecyclerView rList;
    Toolbar toolbar;
    private InterstitialAd interstitialAd;
    private final String TAG = "tag";
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    @SuppressWarnings("unused")
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Opens the given URI with ACTION_VIEW. When no installed app can handle it, the user is told
     * with a toast.
     */
    private void gotoStore(Uri storeUri) {
        try {
            Intent marketIntent = new Intent(
                    Intent.ACTION_VIEW, storeUri);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(MainActivity.this,
                    "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // The SDK is initialized before the interstitial below is created and loaded.
        AudienceNetworkAds.initialize(this);  // This method initialize the Audience Network SDK

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            // Load failures are only logged, so the app carries on without the ad.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // The ad is shown immediately once loaded, rather than at a chosen point in the flow.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }

        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();

        mTitle = mDrawerTitle = getTitle();
        // The task's result reaches updateUI on the main thread only after onCreate returns, so
        // rList is already assigned by the time it is used there.
        new LoadTracksTask().execute();
        rList=(RecyclerView)findViewById(R.id.rvList);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * The folder's index in folderList is the only data passed. ListActivity looks the folder up
     * again in the static list.
     */
    @Override
    public void onItemClick(View view, VideoFolder item, int position) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Keeps the title in mTitle and mirrors it onto the action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Every item spans one column. With the span count of 1 used in updateUI, each folder takes a
     * full row.
     */
    class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup
    {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    /**
     * Reads the device's videos through MediaUtils on a worker thread and hands the list to
     * updateUI on the main thread.
     */
    private class LoadTracksTask extends AsyncTask<Void, Void, ArrayList<VideoItem>>
    {
        @Override
        protected ArrayList<VideoItem> doInBackground(Void... params) {
            return MediaUtils.getTrackList(MainActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoItem> result) {
            updateUI(result);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Turns the launching VIEW intent, if any, into a file path or URI string and opens it in
     * PlayerActivity. Content URIs from the media or mms hosts are resolved through their DATA
     * column. Mail attachment hosts are first copied into the Download folder. Other content hosts
     * use the URI path, and non-content URIs use the data string. Exceptions in these lookups are
     * swallowed, and when no path results nothing is opened.
     */
    private void loadMedia() {
        String path = null;
        // These nested ifs have no braces. The final else path = getPath() pairs with the
        // attachment-host test. The else if on getDataString() pairs with the content-scheme test,
        // so it handles every non-content data URI.
        if (getIntent().getAction()!=null && getIntent().getAction().equals(Intent.ACTION_VIEW))
            if (getIntent().getData() != null && getIntent().getData().getScheme() != null && getIntent().getData().getScheme().equals("content"))
                if (getIntent().getData().getHost().equals("media") || getIntent().getData().getHost().equals("mms"))
                    try {

                        // Asks the provider for the DATA column and takes the first row's file
                        // path. An empty cursor leaves path null.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        cursor = this.getContentResolver().query(getIntent().getData(), proj, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst()) path = cursor.getString(column_index);
                            cursor.close();
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                else if (getIntent().getData().getHost().equals("com.fsck.k9.attachmentprovider") || getIntent().getData().getHost().equals("gmail-ls")) try {
                    // Copy the attachment to the Download folder so it can be played from a file path
                    cursor = getContentResolver().query(getIntent().getData(), new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        cursor.close();
                        File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/");
                        // getName() drops any directories from the display name. The
                        // canonical-parent check below throws when the resulting file would not
                        // sit directly in the Download folder, which abandons the copy with path
                        // still null.
                        File outFile = new File(downloadDir, new File(filename).getName());
                        if (!downloadDir.getCanonicalFile().equals(outFile.getCanonicalFile().getParentFile()))
                            throw new IOException("Invalid file name: " + filename);
                        try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
                             OutputStream out = new FileOutputStream(outFile)) {
                            // Copies in 1 KB chunks until read returns -1. Try-with-resources
                            // closes both streams even if the copy fails.
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) >= 0) out.write(buf, 0, len);
                        }
                        // path is set only after the whole copy has finished, so a failed copy
                        // leaves it null.
                        path = outFile.getPath();
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) cursor.close();
                }
                else path = getIntent().getData().getPath();
            else if (getIntent().getDataString() != null) {
                path = getIntent().getDataString();
                // A data string with no slash is treated as URL-encoded and decoded, so a%20b.mp4
                // becomes a b.mp4. A failed decode keeps the encoded text.
                if (!path.contains("/")) try {
                    path = URLDecoder.decode(path, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
        if (path != null) {
            VideoItem foundItem = null;
            // videoList must already be set here. That holds because loadMedia runs only at the
            // end of updateUI.
            for (VideoItem item : videoList) {
                if (Uri.encode(item.getPath(), "@#&=*+-_.,:!?()/~'%").replace("{", "%7b").replace("}", "%7d").equalsIgnoreCase(path.replace("file:///storage", "/storage").replace("file://storage", "/storage").replace("file:/storage", "/storage"))) {
                    foundItem = item;
                    break;
                }
            }
            // A match opens the player on the full device list at that index. Otherwise the path
            // is passed as a single URL under ACTION_SINGLE.
            if (foundItem != null) {
                int position = videoList.indexOf(foundItem);
                Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                intent.setAction(ACTION);
                intent.putExtra("position", position);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                intent.setAction(ACTION_SINGLE);
                intent.putExtra("url", path);
                startActivity(intent);

            }
        }
    }

    /**
     * Stores the scanned videos in the static videoList and groups them into folderList by parent
     * path. Folders and the videos inside each folder keep first-seen order. It then binds the
     * folder list and finally handles any launching VIEW intent.
     */
    private void updateUI(ArrayList<VideoItem> tracks)
    {
        videoList=tracks;
        folderList = new ArrayList<VideoFolder>();
        for (VideoItem item : videoList)
        {
            // This probe carries only the path and is searched with contains and indexOf, which go
            // through VideoFolder's equals. A hit appends the video to that folder, and a miss
            // creates a named folder holding it.
            VideoFolder folder = new VideoFolder();
            folder.setPath(item.getParentPath());
            if (folderList.contains(folder))
            {
                int index = folderList.indexOf(folder);
                VideoFolder tempFolder = folderList.get(index);
                if (tempFolder.videoList == null) tempFolder.videoList = new ArrayList<VideoItem>();
                tempFolder.videoList.add(item);

            }
            else
            {
                VideoFolder tempFolder = new VideoFolder();
                tempFolder.setName(item.getParentFolder());
                tempFolder.setPath(item.getParentPath());
                tempFolder.videoList = new ArrayList<VideoItem>();
                tempFolder.videoList.add(item);
                folderList.add(tempFolder);
            }
        }
        adapter = new FolderAdapter(this, folderList);
        GridLayoutManager layoutManager=  new GridLayoutManager(this,1);
        rList.setLayoutManager(layoutManager);
        rList.addItemDecoration(new SpacingItemDecoration(5));
        rList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        layoutManager.setSpanSizeLookup(new SingleSpanLookup());
        // Runs last so the VIEW-intent lookup sees the newly assigned videoList.
        loadMedia();
    }
}
