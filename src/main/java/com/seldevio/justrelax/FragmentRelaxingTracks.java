/*
 * Shows a plain list of eleven track titles and, on a tap, opens the screen paired with that title
 * by index in a second array. The list is built in code with the platform's one-line item layout
 * rather than from a layout file. The click listener maps the tapped row position straight into
 * the activities array.
 */
package com.seldevio.justrelax;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FragmentRelaxingTracks extends Fragment {

    // no purchase flow exists yet: every player shows its ads while this stays false
    public static boolean mIsPremium = false;

    private static final String[] titles = { "Autumn Forest Relaxation", "Convent Pleasance",
            "Fresh Morning Relaxation", "Heavens Beauty", "Inspirational", "Meditation Magic", "Om Chanting",
            "Piano Vibes", "Rainy Forest Relaxation", "River Side Relaxation", "Temple - Positive Energy" };

    /**
     * Kept in the same order as titles: position i of the list opens activities[i], so adding,
     * removing or reordering a title needs the same change here.
     */
    private static final Class[] activities = { ArtisticActivity.class, ConventActivity.class,
            FreshMorningActivity.class, HeavenActivity.class, InspirationalActicity.class, MeditationActivity.class,
            OmChantingActivity.class, PianoVibesActivity.class, RainyForestActivity.class, RiverSideActivity.class,
            TempleActivity.class };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter over titles, so it stays in range only while
                // both arrays have equal length.
                startActivity(new Intent(getActivity(), activities[position]));
            }
        });
        return listView;
    }
}
