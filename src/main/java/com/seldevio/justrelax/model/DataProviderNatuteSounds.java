/*
 * Builds the nature sounds list from three parallel arrays of ten entries each, pairing a title, a
 * detail label and a rectangle icon by position into ListItemNatureSounds objects.
 */
package com.seldevio.justrelax.model;

import android.content.Context;

import com.seldevio.justrelax.R;

import java.util.ArrayList;
import java.util.List;

public class DataProviderNatuteSounds {

	/**
	 * Holds string resource ids as decimal text rather than the titles themselves; getListData
	 * parses each back to its id to look up the localized text.
	 */
	public static final String[] title = { String.valueOf(R.string.birds_in_the_garden),
			String.valueOf(R.string.seaside_morning),
			String.valueOf(R.string.forest_meditation),
			String.valueOf(R.string.mountain_stream),
			String.valueOf(R.string.ocean_forest),
			String.valueOf(R.string.rain_forest),
			String.valueOf(R.string.summer_rain),
			String.valueOf(R.string.tropical_beach),
			String.valueOf(R.string.tropical_Storm),
			String.valueOf(R.string.urban_thunder) };


	public static final String[] detail = { "Unlocked", "Unlocked", "Unlocked",
			"Unlocked", "Unlocked", "Unlocked", "Unlocked",
			"Unlocked", "Unlocked", "Unlocked", };

	public static final int[] icons = { R.drawable.birds_in_the_garden_rect,
		R.drawable.seaside_morning_rect,
		R.drawable.forest_meditation_rect,
		R.drawable.mountain_stream_rect,
		R.drawable.ocean_waves_rect,
		R.drawable.rain_forest_rect,
		R.drawable.summer_rain_rect,
		R.drawable.tropical_beach_rect,
		R.drawable.tropical_storm_rect,
		R.drawable.urban_thunderstorm_rect,
		};

	
	public static List<ListItemNatureSounds> getListData(Context context) {
		List<ListItemNatureSounds> data = new ArrayList<ListItemNatureSounds>();
		// The loop runs to title.length and indexes detail and icons with the same i, so all three
		// arrays must keep the same length and order.
		for (int i = 0; i < title.length; i++) {
						
			ListItemNatureSounds item = new ListItemNatureSounds();

			item.setIcons(icons[i]);
			item.setTitles(context.getResources().getString(Integer.parseInt(title[i])));
			item.setDetails(detail[i]);

			data.add(item);
		}
		return data;

	}
}
