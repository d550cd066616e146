/*
 * Reports whether the device has an active network that is currently connected. Both screens call
 * it before starting any request or playback.
 */
package com.branetor.best.funny.videos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FootballConstant {


	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isConnected();
	}


}
