/*
 * Shows a paged, scrollable list of playlist videos and opens the player for a tapped one.
 * onCreate loads the banner and interstitial ads, then initialized wires the views, adapter,
 * paging listener and API client. Each time the list asks for more, the listener calls
 * RequestVideo with c_page; its callback appends the page to r_list and updates c_page and
 * hasMore. Network loss or a failed request swaps the list for an error panel whose refresh button
 * retries the same page.
 */
package com.branetor.best.funny.videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.paging.listview.PagingListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FootballPlayList extends Activity implements View.OnClickListener{

	private ProgressDialog progressDialog;
	private PagingListView listView;
	private FootballCustomVAdapter mVideoAdpater;
	boolean isLoading = true;
	boolean showMenu = false;
	private FootballApiClientClass mApiClientClass;
	public ArrayList<FootballVideoBean> r_list;
	private ImageView btn_back,btn_refresh;
	private RelativeLayout r_network;
	private ImageView img_error;
	/**
	 * Copied from each non-empty response. Once it is false, the paging listener stops requesting
	 * and finishes loading instead.
	 */
	private boolean hasMore;
	boolean showads =true;
	/**
	 * Next page to request. It starts at 1 and becomes the response page plus one after each
	 * non-empty page, so page 1 leads to 2.
	 */
	private int c_page = 1;
	private TextView tv_error;
	private InterstitialAd mInterstitialAd;
	String wentWrong = "";
	/**
	 * selectedIndex holds the last tapped row position, and limit holds the page size from the
	 * last non-empty response.
	 */
	int selectedIndex, limit;
	private String noNetwork = "";


	/* Request to get Video list by page */
	public void RequestVideo(final int page) {

		// Without a connection no request is made, and the error panel with the no-network text
		// and the refresh button replaces the list.
		if (!FootballConstant.isNetworkConnected(FootballPlayList.this)) {
			showMenu = true;
			isLoading = false;

			tv_error.setText(noNetwork);
			img_error.setImageResource(R.drawable.nowifisignal);

			r_network.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			btn_refresh.setVisibility(View.VISIBLE);

		} else {

			listView.setVisibility(View.VISIBLE);
			showMenu = false;
			isLoading = true;

			tv_error.setText(noNetwork);
			img_error.setImageResource(R.drawable.nowifisignal);

			r_network.setVisibility(View.GONE);
			btn_refresh.setVisibility(View.GONE);
			// The call is asynchronous. Retrofit delivers success or failure on Android's main
			// thread, so the callbacks can change views directly.
			mApiClientClass.m_ApiService.getPlayList(page,new Callback<FootballPlayResponse>() {

				@Override
				public void success(FootballPlayResponse pObj,
                                    Response pResponse) {

					// An empty page changes nothing: the page counter, hasMore and the list stay
					// as they were, and the list asks for the same page again at its end.
					if (pObj.list.size() > 0) {

						// Example: a response for page 3 sets c_page to 4, which is the page the
						// next load-more event asks for.
						c_page =   pObj.page + 1;
						limit =   pObj.limit;
                        hasMore =   pObj.has_more;
						r_list.addAll(pObj.list);

						// Setting the adapter again rebuilds the rows from r_list, which now holds
						// the appended page.
						listView.setAdapter(mVideoAdpater);

						listView.setHasMoreItems(hasMore);

                        // Scrolls to the new page's first row, also when the last page is shorter
                        // than limit.
                        listView.setSelection(r_list.size() - pObj.list.size());
					}
					// This runs for empty and non-empty pages alike, so the list leaves its
					// loading state either way.
					listView.setIsLoading(false);

					Log.i("Response", "Success");

				}

				@Override
				public void failure(RetrofitError pError) {
					// r_list and c_page are left untouched, so a refresh asks for the same page
					// again.
					Log.d("RetofitError ", pError.toString());
					progressDialog.hide();
					Log.i("Response", "Failed");
					isLoading = false;
					showMenu = true;
					listView.setVisibility(View.GONE);
					btn_refresh.setVisibility(View.VISIBLE);
					tv_error.setText(wentWrong);

					img_error.setImageResource(R.drawable.nowifisignal);

					r_network.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.footballplaylist);
		// The ads are set up before initialized because it calls isLoaded on mInterstitialAd,
		// which is only created here.
		BannerAdmob();
		InterstitialAdmob();
        Log.d("OnCreat","done");

		initialized();

	}

	private void initialized() {
        Log.d("initialized","done");
		// The interstitial is shown only if a load has already completed. Otherwise nothing is
		// shown.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		progressDialog = new ProgressDialog(getApplicationContext());
		hasMore = true;
		btn_back = (ImageView)findViewById(R.id.btnback);

		// The error texts are read once here and reused by RequestVideo for both the no-network
		// and the failure case.
		noNetwork = getResources().getString(R.string.no_network);
		wentWrong = getResources().getString(R.string.went_wrong);

		tv_error = (TextView)findViewById(R.id.error_tv);
		img_error = (ImageView)findViewById(R.id.error_image);
		btn_refresh = (ImageView)findViewById(R.id.btnrefresh);

		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		r_network = (RelativeLayout)findViewById(R.id.internetEnbDis);

		listView = (PagingListView)findViewById(R.id.list_view);
		// r_list is the one list the adapter shows and that each successful page is appended to.
		r_list = new ArrayList<FootballVideoBean>();
		mVideoAdpater = new FootballCustomVAdapter(FootballPlayList.this, R.layout.football_rowitem, r_list);
		listView.setAdapter(mVideoAdpater);
		// hasMore starts true, so the first load-more event requests c_page, which is 1.
		listView.setHasMoreItems(true);


		listView.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				if (hasMore) {
                    Log.d("list hasMore",""+hasMore);

					RequestVideo(c_page);
                    Log.d("ListView","done");
				} else {

                    Log.d("outside list hasMore",""+hasMore);
                    Log.d("onFinish","done");
					// With no more pages, the list is told that loading has finished, with false
					// and no new items.
					listView.onFinishLoading(false, null);
                    Log.d("onFinish afer","done");
				}

			}

		});

		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						selectedIndex = position;
                        Log.d("position ", " "+selectedIndex+" "+position);

                        // Positions at or past the size of r_list have no video behind them, so
                        // they are ignored.
                        if (selectedIndex >= r_list.size()){
                            Log.d("selected > list size "," "+selectedIndex);
                        }else {
							if (mInterstitialAd.isLoaded()) {
								mInterstitialAd.show();
							}

                            // The video's id is the only data passed, and the player reads it back
                            // under the same "id" key.
                            String videoId = r_list.get(selectedIndex).id;

                            Log.d("Video path One ", videoId);

                            Intent in = new Intent(FootballPlayList.this,
									FootballVideoPlayer.class);
                            in.putExtra("id", videoId);

                            startActivity(in);
                        }


					}
				});

		// RequestVideo uses mApiClientClass, so the client must exist before the first load-more
		// event arrives after onCreate.
		mApiClientClass = new FootballApiClientClass();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnback:
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				finish();
				break;

			case R.id.btnrefresh:
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
                Log.d("Refresh", "done");
				// Retries c_page, the page after the last one that loaded, or page 1 if none did.
				RequestVideo(c_page);
				break;

		}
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
		// the next show call.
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
