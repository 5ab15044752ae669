/*
 * Home screen: binds three image buttons, requests storage and camera permissions, loads a banner
 * and an interstitial ad, and fills a three-column grid of app entries whose taps open store
 * links. Button clicks open this app's store page, MainActivity or a privacy policy page. A back
 * press goes through createPopupDialog, which shows the interstitial when one is loaded and calls
 * finishAffinity after it is dismissed. Each loadAd call replaces the interstitial field, so the
 * back press always checks the most recent instance.
 */
package com.norsalix.hdmaxplayer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.norsalix.hdmaxplayer.media.ProductAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgStart, imgShareApp, imgRateus, moreapp, imgMyCreation;
    public static Bitmap bitmap, bitmap1;
    private ViewPager mPager;
    private static int currentPage = 0;
    private Uri selectedImageUri;
    private Bundle bundle;
    private Intent intent2;
    private ImageView gallery;
    private static final int MY_REQUEST_CODE1 = 6;
    public static int pos;
    private static final int FINAL_SAVE = 20;
    private RecyclerView recyclerView;
    List<Product> productList;
    Bitmap image;
    public static String str1, str;
    private String mCurrentPhotoPath;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private Uri imageToUploadUri;

    public Context context = this;

    private ArrayList<Integer> XMENArray = new ArrayList<>();


    /**
     * Must run after setContentView, since findViewById searches the inflated layout; the activity
     * itself handles all three clicks in onClick.
     */
    private void bindView() {

        imgStart = (ImageView) findViewById(R.id.imgStart);
        imgMyCreation = (ImageView) findViewById(R.id.imgMyCreation);
        gallery = (ImageView) findViewById(R.id.gallery);

        gallery.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        imgMyCreation.setOnClickListener(this);
    }

    /**
     * When mInterstitialAd.isLoaded() is true, finishAffinity runs only from onAdClosed. Otherwise
     * the task closes at once.
     */
    private void createPopupDialog() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A new ad is requested before finishing; this listener stays on the instance
                    // just shown.
                    loadAd();
                    finishAffinity();
                }
            });
        } else {
            finishAffinity();
        }
    }

    /**
     * Appends six entries, so productList must exist and recyclerView must be bound first, as
     * onCreate ensures; each entry's title carries the link ProductAdapter opens. A second call
     * would add the six again and replace the adapter.
     */
    private void fillData() {
        productList.add(new Product("https://play.google.com/store/apps/details?id=com.example.relatedapp1", "Love Video Maker", R.drawable.ad1));
        productList.add(new Product("https://play.google.com/store/apps/details?id=com.example.relatedapp2", "Mahakal Status", R.drawable.logo1));
        productList.add(new Product("https://play.google.com/store/apps/details?id=com.example.relatedapp3", "Photo Collage Maker", R.drawable.logo));
        productList.add(new Product("https://play.google.com/store/apps/details?id=com.example.relatedapp4", "Photo Video Maker", R.drawable.ad3));
        productList.add(new Product("https://play.google.com/store/apps/details?id=com.example.relatedapp5", "Gangster Photo Editor", R.drawable.ad4));
        productList.add(new Product("https://play.google.com/store/apps/details?id=com.example.relatedapp6", "Love Photo Frame Editor", R.drawable.ad5));

        ProductAdapter adapter = new ProductAdapter(this, productList);
        recyclerView.setAdapter(adapter);

    }

    // Advances the pager every five seconds, wrapping back after the second page.
    private void init() {
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Trace: 0 shows page 0 then becomes 1, 1 shows page 1 then becomes 2, and 2
                // resets to 0, so pages 0 and 1 alternate; being static, the value is shared by
                // all instances.
                if (currentPage == 2) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so it posts to the Handler
                // created on init's thread to move the pager there.
                handler.post(Update);
            }
        }, 5000, 5000);
    }

    @Override
    public void onBackPressed() {
        createPopupDialog();
    }


    @Override
    public void onClick(View v) {
        // Only the store and gallery branches fall through to startActivity below; the privacy
        // branch launches itself and returns, and unknown ids return so a null intent is never
        // started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.imgStart:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norsalix.hdmaxplayer&hl=en"));
                break;
            case R.id.gallery:
                intent = new Intent(this, MainActivity.class);
                break;

            case R.id.imgMyCreation:
                try {
                    String privacy_policy = "https://privacy-policy.example/";
                    Intent intent_policy = new Intent(Intent.ACTION_VIEW);
                    intent_policy.setData(Uri.parse(privacy_policy));
                    // When no installed app can open the link nothing launches and no toast
                    // appears; the toast shows only if startActivity throws.
                    if (intent_policy.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent_policy);
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), " unable to find privacy policy", Toast.LENGTH_LONG).show();

                }

                return;

            default:
                return;
        }
        startActivity(intent);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        bindView();

        // Request code 1 is the value onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.CAMERA
                }
                ,1);


        // The SDK is initialised before the banner and interstitial requests below.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("CC5F2C72DF2B356BBF0DA198")
                .build());
        loadAd();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        // Three columns, so the six entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Created here, after the RecyclerView is configured, because fillData appends to it and
        // hands it to the adapter.
        productList = new ArrayList<>();
        fillData();


    }

    /**
     * Each call builds a fresh InterstitialAd and drops the previous reference; loading is
     * asynchronous, so until it finishes isLoaded is false and a back press closes at once.
     */
    public void loadAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only grantResults[0], the read-storage answer, picks the message: read granted
                // with camera denied still shows "Permission Granted".
                Toast.makeText(this, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "Permission Granted" : "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

}
