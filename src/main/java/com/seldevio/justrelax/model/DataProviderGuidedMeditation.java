/*
 * Builds guided meditation list rows from three parallel arrays: title string resource ids, status
 * texts and drawable ids.
 */
package com.seldevio.justrelax.model;

import android.content.Context;

import com.seldevio.justrelax.R;

import java.util.ArrayList;
import java.util.List;

public class DataProviderGuidedMeditation {

	public static final int[] title = { R.string.body_scan,
		R.string.mindful_breathing,
		R.string.loving_kindness };


	public static final String[] detail = { "Unlocked", "Unlocked", "Unlocked" };

	public static final int[] icons = { R.drawable.forest_meditation_rect,
		R.drawable.mountain_stream_rect,
		R.drawable.seaside_morning_rect };


	public static List<ListItemGuidedMeditation> getListData(Context context) {
		List<ListItemGuidedMeditation> data = new ArrayList<ListItemGuidedMeditation>();
		// The loop runs over title.length and indexes icons and detail with the same i, so all
		// three arrays must keep equal length and order.
		for (int i = 0; i < title.length; i++) {

			ListItemGuidedMeditation item = new ListItemGuidedMeditation();

			item.setIcons(icons[i]);
			// Titles are stored as resource ids and resolved through the given context's resources
			// on each call.
			item.setTitles(context.getResources().getString(title[i]));
			item.setDetails(detail[i]);

			data.add(item);
		}
		return data;

	}
}
