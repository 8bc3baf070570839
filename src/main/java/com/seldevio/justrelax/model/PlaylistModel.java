/*
 * Holds a playlist name and its track list; the getter returns the same list object stored, so
 * changes through it are shared.
 */
package com.seldevio.justrelax.model;

import java.util.ArrayList;

public class PlaylistModel
{
	String playlistname;

	public String getPlaylistname() {
		return playlistname;
	}

	public void setPlaylistname(String playlistname) {
		this.playlistname = playlistname;
	}

	public ArrayList<trackModel> getTrack() {
		return track;
	}

	public void setTrack(ArrayList<trackModel> track) {
		this.track = track;
	}

	public ArrayList<trackModel> track;
}
