/*
 * Mirrors one page of the API's JSON reply, holding the page's videos, its number, its size and
 * whether more pages follow.
 */
package com.branetor.best.funny.videos;

import java.util.ArrayList;

public class FootballPlayResponse {

	public boolean has_more;
	public ArrayList<FootballVideoBean> list;
	public int page, limit;
	public boolean explicit;

}
