/*
 * A mutable pair of strings for one history entry: a meditation time and a date, both kept as
 * unparsed text.
 */
package com.seldevio.justrelax.model;

public class HistoryModel
{
	String meditationTime;
	String date;

	public String getMeditationTime() {
		return meditationTime;
	}

	public void setMeditationTime(String meditationTime) {
		this.meditationTime = meditationTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
