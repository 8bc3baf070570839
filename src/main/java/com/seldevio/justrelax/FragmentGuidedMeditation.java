/*
 * Lists guided meditations from DataProviderGuidedMeditation in a vertical RecyclerView and opens
 * DetailGuidedMeditationActivity for a tapped row. The fragment registers itself as the adapter's
 * click callback; onItemClick looks the row up by position in its own copy of the list and passes
 * the item's title and details in a nested bundle under the same keys the detail screen reads.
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

import com.seldevio.justrelax.adapters.RecyclerAdapterGuidedMeditation;
import com.seldevio.justrelax.model.DataProviderGuidedMeditation;
import com.seldevio.justrelax.model.ListItemGuidedMeditation;

import java.util.ArrayList;

public class FragmentGuidedMeditation extends Fragment implements RecyclerAdapterGuidedMeditation.ItemClickCallback {

    private RecyclerView recyclerView;
    private RecyclerAdapterGuidedMeditation myAdapter;
    private ArrayList listData;
    public static final String TITLE_BUNDLE = "TITLE_BUNDLE";
    public static final String SUBTITLE_BUNDLE = "SUBTITLE_BUNDLE";
    public static final String BUNDLE_EXTRAS_LANDING = "BUNDLE_EXTRAS_LANDING";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container decides the layout.
        View v = inflater.inflate(R.layout.fragment_guided_meditation, null);

        // A separate list from the one given to the adapter; onItemClick indexes this copy, so
        // both calls must return items in the same order.
        listData = (ArrayList) DataProviderGuidedMeditation.getListData(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_guided_meditation_fragment);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        myAdapter = new RecyclerAdapterGuidedMeditation(DataProviderGuidedMeditation.getListData(getContext()), getActivity());
        recyclerView.setAdapter(myAdapter);
        myAdapter.setItemClickCallback(this);

        return v;
    }

    @Override
    public void onItemClick(int position) {

        // The position is the adapter row, used directly as an index into listData.
        ListItemGuidedMeditation object = (ListItemGuidedMeditation) listData.get(position);
        Intent intentObject = new Intent(getContext(), DetailGuidedMeditationActivity.class);

        Bundle bundleObject = new Bundle();

        bundleObject.putString(TITLE_BUNDLE, object.getTitles());
        bundleObject.putString(SUBTITLE_BUNDLE, object.getDetails());

        // The title and details travel inside one bundle stored under BUNDLE_EXTRAS_LANDING, not
        // as separate extras.
        intentObject.putExtra(BUNDLE_EXTRAS_LANDING, bundleObject);
        startActivity(intentObject);
    }
}
