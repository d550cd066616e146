/*
 * Plays one video whose id arrives in the intent extra "id", using a web video view that starts on
 * its own. onCreate loads the banner and interstitial ads before initialized binds the views and
 * checks the network. When offline, the video view is hidden and the error panel shown; otherwise
 * requestVideoToPlay hands the id to the view. The refresh button runs that check again, back
 * presses go to the video view first, and onPause and onResume pass the lifecycle on to it.
 */
package com.branetor.best.funny.videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FootballVideoPlayer extends Activity implements View.OnClickListener {

    private DMWebVideoView mVideoView;
    Intent intent;
    String video_id;

    ImageView btn_back, btn_refresh, iv_error;
    TextView tv_error;
    RelativeLayout r_network;
    boolean isLoading = true;
    boolean showMenu = false;
    private InterstitialAd mInterstitialAd;

    String no_network = "", went_wrong = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footballvideoplayer);
        BannerAdmob();
        // The interstitial must exist before initialized runs, because initialized calls isLoaded
        // on it.
        InterstitialAdmob();
        initialized();

    }

    private void initialized() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        intent = getIntent();
        no_network = getResources().getString(R.string.no_network);
        went_wrong = getResources().getString(R.string.went_wrong);
        btn_back = (ImageView) findViewById(R.id.btnback);
        tv_error = (TextView) findViewById(R.id.error_tv);
        iv_error = (ImageView) findViewById(R.id.error_iv);
        btn_refresh = (ImageView) findViewById(R.id.btnrefresh);
        mVideoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
        r_network = (RelativeLayout) findViewById(R.id.network_rel);
        // getStringExtra returns null when the extra is absent, and the value is passed to the
        // view unchanged.
        video_id = intent.getStringExtra("id");
        btn_back.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);

       // Any exception from the network check or from starting playback is caught and ignored, so
       // the screen stays as it is.
       try {

           if (!FootballConstant.isNetworkConnected(FootballVideoPlayer.this))
           {
               mVideoView.setVisibility(View.GONE);
               r_network.setVisibility(View.VISIBLE);
           } else {
               requestVideoToPlay();
           }

       }catch(Exception e){


       }

    }

    private void requestVideoToPlay() {
        // The network is checked again here because the refresh button calls this method directly,
        // without going through initialized.
        if (!FootballConstant.isNetworkConnected(FootballVideoPlayer.this)) {
            showMenu = true;
            isLoading = false;

            tv_error.setText(no_network);
            iv_error.setImageResource(R.drawable.nowifisignal);

            r_network.setVisibility(View.VISIBLE);
            btn_refresh.setVisibility(View.VISIBLE);

        } else {
            showMenu = true;
            isLoading = false;

            tv_error.setVisibility(View.GONE);
            iv_error.setImageResource(R.drawable.nowifisignal);

            r_network.setVisibility(View.GONE);

            btn_refresh.setVisibility(View.INVISIBLE);
            // The view is made visible before the id is set, so a refresh after an offline start,
            // which hid the view, shows the player again.
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoId(video_id);
            mVideoView.setAutoPlay(true);

        }
    }

    @Override
    public void onBackPressed() {
        // The press goes to the video view without calling super, so the activity does not finish
        // here by default.
        mVideoView.handleBackPress(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnback:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // Unlike the system back key, the on-screen button also finishes the activity
                // after the view has handled the press.
                mVideoView.handleBackPress(this);
                finish();
                break;
            case R.id.btnrefresh:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                requestVideoToPlay();
                break;
        }
    }

    @Override
    protected void onPause() {
        // The video view is paused with the screen, so playback and audio stop in the background.
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video view that onPause paused.
        mVideoView.onResume();
    }

    //...Admob Banner
    public void BannerAdmob(){

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        mAdView.loadAd(adRequest);
    }

    //...Admob Interstical
    public void InterstitialAdmob(){

        // Creates the interstitial and reloads it after each close, so a new ad can be ready for
        // the back and refresh buttons.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdUtils.AD_INIT);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    /**
     * Builds a default ad request. It is used at setup and after every close.
     */
    protected void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
