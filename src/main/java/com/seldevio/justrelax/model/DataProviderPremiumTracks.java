/*
 * Builds the premium track list from parallel arrays indexed by position: title resource ids,
 * detail text, list icons and mp3 file names are combined into ListItemPremiumTracks objects.
 * iconsDetails and isPremium are not read by getListData.
 */
package com.seldevio.justrelax.model;

import android.content.Context;

import com.seldevio.justrelax.R;

import java.util.ArrayList;
import java.util.List;

public class DataProviderPremiumTracks {

	/**
	 * Unlike the nature sounds provider, these are resource ids held as ints and passed straight
	 * to getString.
	 */
	public static final int[] title = { R.string.inspiration_premium_tracks,
		R.string.ambient_med_atmosphere_premium_tracks,
		R.string.deep_atmospheric,
		R.string.meditation_flute,
		R.string.binaural_music,
		R.string.deep_and_low,
		R.string.meditation_shavasana,
		R.string.raga_summer };


	public static final String[] detail = { "Detail 2",
			"Detail 2",
			"Detail 3",
			"Detail 4",
			"Detail 5",
			"Detail 6",
			"Detail 7",
			"Raga Summer"};

	public static final int[] icons = { R.drawable.premium_rect_1,
		R.drawable.premium_rect_2,
		R.drawable.premium_rect_3,
		R.drawable.premium_rect_4,
		R.drawable.premium_rect_5,
		R.drawable.premium_rect_6,
		R.drawable.premium_rect_7,
		R.drawable.premium_rect_8 };

	public static final int[] iconsDetails = { R.drawable.premium_1,
		R.drawable.premium_2,
		R.drawable.premium_3,
		R.drawable.premium_4,
		R.drawable.premium_5,
		R.drawable.premium_6,
		R.drawable.premium_7,
		R.drawable.premium_8 };

	public static final boolean[] isPremium = {
			true,
			true,
			true,
			false,
			false,
			false,
			true,
			true,
			false,
			false,
			false,
	};

	
	public static List<ListItemPremiumTracks> getListData(Context context) {
		List<ListItemPremiumTracks> data = new ArrayList<ListItemPremiumTracks>();
		// title has eight entries, so i runs from 0 to 7; detail, icons and tracks each need at
		// least eight entries or indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < title.length; i++) {
			ListItemPremiumTracks item = new ListItemPremiumTracks();

			item.setIcons(icons[i]);
			item.setTitles(context.getResources().getString(title[i]));
			item.setDetails(detail[i]);
			item.setTrackName(tracks[i]);

			data.add(item);
		}
		return data;

	}

	/**
	 * File names are matched to titles by position, so the first title gets Inspiration.mp3.
	 */
	private static String [] tracks = new String[]{
			"Inspiration.mp3",
			"Ambient_Meditation_Atmosphere.mp3",
			"Main.mp3",
			"Meditation_flutemp3.mp3",
			"Meditation_and_therapeutic_binaural_music.mp3",
			"Meditation_Music_1.mp3",
			"MeditationShavasana-1.mp3",
			"RagaSummerMain.mp3",
	};

}
