/*
 * Lists nature sounds from DataProviderNatuteSounds in a vertical RecyclerView and opens
 * DetailActivity for a tapped row. The fragment registers itself as the adapter's click callback,
 * and onItemClick finds the row by position in its own copy of the list. Only an item whose
 * details read "Unlocked", ignoring case, is opened, and then the hosting activity is closed; any
 * other item shows a purchase message. Title and details travel in a nested bundle under the
 * shared key names.
 */
package com.seldevio.justrelax;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldevio.justrelax.adapters.RecyclerAdapterNaturalSounds;
import com.seldevio.justrelax.model.DataProviderNatuteSounds;
import com.seldevio.justrelax.model.ListItemNatureSounds;

import java.util.ArrayList;

public class FragmentNaturalSounds extends Fragment implements RecyclerAdapterNaturalSounds.ItemClickCallback {

    private RecyclerView recyclerView;
    private RecyclerAdapterNaturalSounds myAdapter;
    private ArrayList listData;
    public static final String TITLE_BUNDLE = "TITLE_BUNDLE";
    public static final String SUBTITLE_BUNDLE = "SUBTITLE_BUNDLE";
    public static final String BUNDLE_EXTRAS_LANDING = "BUNDLE_EXTRAS_LANDING";
    /**
     * Key for a background image entry; onItemClick does not put it in the bundle.
     */
    public static final String IMAGE_BG = "IMAGE_BG";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_natural_sounds, null);

        // Fetched apart from the adapter's list; onItemClick indexes this copy, so both calls must
        // return items in the same order.
        listData = (ArrayList) DataProviderNatuteSounds.getListData(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_natural_fragment);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        myAdapter = new RecyclerAdapterNaturalSounds(DataProviderNatuteSounds.getListData(getContext()), getActivity());
        recyclerView.setAdapter(myAdapter);
        myAdapter.setItemClickCallback(this);

        return v;
    }

    @Override
    public void onItemClick(int position) {

        ListItemNatureSounds object = (ListItemNatureSounds) listData.get(position);
        Intent intentObject = new Intent(getContext(), DetailActivity.class);

        Bundle bundleObject = new Bundle();

        bundleObject.putString(TITLE_BUNDLE, object.getTitles());
        bundleObject.putString(SUBTITLE_BUNDLE, object.getDetails());

        intentObject.putExtra(BUNDLE_EXTRAS_LANDING, bundleObject);

        // The details text doubles as the lock state: only "Unlocked", in any case, opens the
        // detail screen.
        if (object.getDetails().equalsIgnoreCase("Unlocked")) {
            startActivity(intentObject);
            // Closes the hosting activity once the detail screen starts.
            getActivity().finish();
        } else {
            // A locked item only shows this message; no screen is opened.
            Toast.makeText(getActivity(), "InApp Purchases Start", Toast.LENGTH_SHORT).show();
        }
    }
}
