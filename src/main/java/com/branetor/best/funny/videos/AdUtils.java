/*
 * Holds the interstitial ad unit ID that both video screens assign before loading.
 */
package com.branetor.best.funny.videos;

public class AdUtils {



    public static String AD_INIT = "ca-app-pub-0000000000000000/0000000000";


}
