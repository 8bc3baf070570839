/*
 * A list row with icon, title and detail, plus the track's own name.
 */
package com.seldevio.justrelax.model;

public class ListItemPremiumTracks extends ListItemNatureSounds
{
	String trackName;

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
}
