/*
 * Declares the single Retrofit call, which fetches one page of a fixed playlist's videos with
 * selected fields and delivers it asynchronously to a callback.
 */
package com.branetor.best.funny.videos;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FootballApiServiceClass {

    @GET("/playlist/x4979x_amazon-songs_funny-clips-best-funny-video-2016-funny-clips/videos?fields=id,thumbnail_url,description,title,channel,owner")
    public void getPlayList(@Query("page") int page, Callback<FootballPlayResponse> callback);
}
