/*
 * A mutable record for one playable track: name, time and playlist strings. MusicService passes
 * the name straight to the media player as its data source.
 */
package com.seldevio.justrelax.model;

public class trackModel
{
	String name;
	String time;
	String playlist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlaylist() {
		return playlist;
	}

	public void setPlaylist(String playlist) {
		this.playlist = playlist;
	}
}
