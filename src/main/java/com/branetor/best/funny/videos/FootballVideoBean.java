/*
 * Holds the fields requested for one video. The list shows id, title and thumbnail_url, and id is
 * passed on to the player.
 */
package com.branetor.best.funny.videos;

public class FootballVideoBean {

	public String id,description,thumbnail_url,title,channel,owner;
}
