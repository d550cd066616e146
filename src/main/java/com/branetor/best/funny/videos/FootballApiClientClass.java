/*
 * Builds a Retrofit REST adapter for the video API base URL with full request and response
 * logging. It exposes the generated service, which the list screen uses for its paged requests.
 */
package com.branetor.best.funny.videos;

import retrofit.RestAdapter;

public class FootballApiClientClass {

	public static String BASE_URL = "https://api.dailymotion.com";
	RestAdapter m_RestAdapter;
	public FootballApiServiceClass m_ApiService;

	public FootballApiClientClass() {
		m_RestAdapter = new RestAdapter.Builder().setEndpoint(BASE_URL).setLogLevel(RestAdapter.LogLevel.FULL).build();
		m_ApiService = m_RestAdapter.create(FootballApiServiceClass.class);
	}

}
