/*
 * Mutable list row data: an icon held as a drawable resource id int, plus title and detail text;
 * other row types extend it.
 */
package com.seldevio.justrelax.model;

public class ListItemNatureSounds
{
	int icons;
	String titles;
	String details;

	public int getIcons() {
		return icons;
	}

	public void setIcons(int icons) {
		this.icons = icons;
	}

	public String getTitles() {
		return titles;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
