/*
 * Shows the premium track list in a RecyclerView and handles the three row actions the adapter
 * reports back: opening a track's detail screen, toggling a streamed preview, and downloading the
 * track. A row click passes title, icon and track name in a bundle to the detail screen and
 * finishes the host activity. Preview and download build the track URL from the audio base URL
 * plus the item's track name. A download shows a toast and queues nothing when the row is
 * premium-only and the purchase flag is off.
 */
package com.seldevio.justrelax;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldevio.justrelax.adapters.RecyclerAdapterPremiumTracks;
import com.seldevio.justrelax.model.AudioTable;
import com.seldevio.justrelax.model.DataProviderPremiumTracks;
import com.seldevio.justrelax.model.ListItemPremiumTracks;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentPremiumTracks extends Fragment implements RecyclerAdapterPremiumTracks.ItemClickCallback {

    private RecyclerView recyclerView;
    private RecyclerAdapterPremiumTracks myAdapter;
    /**
     * Click positions index this list and DataProviderPremiumTracks' parallel arrays, so all of
     * them must keep the same row order.
     */
    private ArrayList listData;
    /**
     * Non-null while a preview is preparing or playing; null means no preview is running.
     */
    private MediaPlayer previewPlayer;
    public static final String TITLE_BUNDLE = "TITLE_BUNDLE";
    /**
     * Key of the intent extra that carries the bundle; TITLE_BUNDLE is the title's key inside it.
     */
    public static final String BUNDLE_EXTRAS_LANDING = "BUNDLE_EXTRAS_LANDING";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_premium_tracks, null);

        listData = (ArrayList) DataProviderPremiumTracks.getListData(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_premium_fragment);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change; the
        // tests check that it is set.
        recyclerView.setHasFixedSize(true);
        myAdapter = new RecyclerAdapterPremiumTracks(DataProviderPremiumTracks.getListData(getContext()), getActivity());
        recyclerView.setAdapter(myAdapter);
        // Routes the adapter's row, preview and download clicks to the three callbacks below.
        myAdapter.setItemClickCallback(this);

        return v;
    }

    @Override
    public void onItemClick(int position) {

        ListItemPremiumTracks object = (ListItemPremiumTracks) listData.get(position);
        Intent intentObject = new Intent(getContext(), DetailPremiumTracksActivity.class);

        Bundle bundleObject = new Bundle();

        bundleObject.putString(TITLE_BUNDLE, object.getTitles());
        // The icon comes from a separate array by the same position, so row 3 gets
        // iconsDetails[3].
        bundleObject.putInt("ICON", DataProviderPremiumTracks.iconsDetails[position]);
        bundleObject.putString("TRACK_NAME", object.getTrackName());

        intentObject.putExtra(BUNDLE_EXTRAS_LANDING, bundleObject);
        startActivity(intentObject);
        // Finishing removes the drawer from the back stack; the tests show the detail screen's
        // back press starting the drawer again on this tab.
        getActivity().finish();
    }

    @Override
    public void onPreviewClick(int position) {
        // Any preview click while one runs only stops and releases it, so clicks alternate between
        // start and stop, even on different rows.
        if (previewPlayer != null) {
            previewPlayer.stop();
            previewPlayer.release();
            previewPlayer = null;
            return;
        }
        ListItemPremiumTracks object = (ListItemPremiumTracks) listData.get(position);
        try {
            // A new player for each preview, because a released player cannot be reused.
            previewPlayer = new MediaPlayer();
            previewPlayer.setDataSource(AudioTable.BASEURL_PROVERB_AUDIO + object.getTrackName());
            // Playback starts only when asynchronous preparation ends, so network buffering does
            // not block the UI thread.
            previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            previewPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("preview", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A tab switch replaces this fragment and destroys it, so a running preview ends here; the
        // test sees it reach END.
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
    }

    @Override
    public void onDownloadClick(int position) {

        ListItemPremiumTracks object = (ListItemPremiumTracks) listData.get(position);

        // Example: row 0, "Inspiration", is premium-only and gets only the toast while unpaid; row
        // 3, "Meditation Flute", is downloaded.
        if (DataProviderPremiumTracks.isPremium[position] && !FragmentRelaxingTracks.mIsPremium) {
            Toast.makeText(getActivity(), "InApp Purchases Start", Toast.LENGTH_SHORT).show();
        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AudioTable.BASEURL_PROVERB_AUDIO + object.getTrackName()));
            // Saved as e.g. "just-relax-Meditation_flutemp3.mp3" in public Downloads, the file the
            // tests create for the detail screen to play.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "just-relax-" + object.getTrackName());
            DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        }
    }
}
