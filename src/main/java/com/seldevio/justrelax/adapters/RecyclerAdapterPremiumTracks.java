/*
 * Lists premium tracks in a RecyclerView with a title, an icon, a lock icon and preview and
 * download buttons on each row. Taps are routed to one of three callbacks, by the id of the view
 * that was tapped. Whether the lock shows depends on the global flag
 * SettingsUtil.isPremiumTracksDownloaded, not on the row's item, so every bound row agrees. The
 * adapter reads the list passed to its constructor on each bind and count, and setLandingListData
 * refills that same list. A callback must be set before any tap.
 */
package com.seldevio.justrelax.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevio.justrelax.R;
import com.seldevio.justrelax.SettingsUtil;
import com.seldevio.justrelax.model.ListItemPremiumTracks;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterPremiumTracks extends RecyclerView.Adapter<RecyclerAdapterPremiumTracks.MyHolder> {

    private LayoutInflater inflater;
    private List<ListItemPremiumTracks> landingListData;
    private ItemClickCallback itemClickCallback;

    /**
     * Each method gets the adapter position of the row whose view was tapped: the whole row, its
     * download area or its preview area.
     */
    public interface ItemClickCallback {
        void onItemClick(int p);

        void onPreviewClick(int p);

        void onDownloadClick(int p);
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public RecyclerAdapterPremiumTracks(List<ListItemPremiumTracks> listData, Context c) {
        inflater = LayoutInflater.from(c);
        this.landingListData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params but not attached to; RecyclerView adds the row
        // itself.
        View view = inflater.inflate(R.layout.list_item_premium_tracks, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        ListItemPremiumTracks selectedItem = landingListData.get(position);

        holder.title.setText(selectedItem.getTitles());
        holder.icon.setImageResource(selectedItem.getIcons());
        // The flag is read at bind time, so rows already on screen change their lock only when
        // they are bound again.
        holder.lockIcon.setVisibility(SettingsUtil.isPremiumTracksDownloaded ? View.GONE : View.VISIBLE);

    }

    /**
     * Refills the held list in place, so the constructor's list changes; the RecyclerView is not
     * notified from here.
     */
    public void setLandingListData(ArrayList<ListItemPremiumTracks> exerciseList) {

        this.landingListData.clear();
        this.landingListData.addAll(exerciseList);

    }

    @Override
    public int getItemCount() {
        return landingListData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, detail;
        TextView preview, download;
        ImageView icon, lockIcon;
        View container;

        Typeface titleFont, detailFont;
        View previewLinearLayout, downloadLinearLayout;


        public MyHolder(View itemView) {
            super(itemView);

            // Fonts are loaded from assets per holder and applied once, so rebinding never resets
            // them.
            titleFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Bariol_Regular.otf");
            detailFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Bariol_Regular_Italic.otf");

            title = (TextView) itemView.findViewById(R.id.tv1_row_item);
            title.setTypeface(titleFont);

            // The preview and download labels use the regular title font, not the italic one.
            preview = (TextView) itemView.findViewById(R.id.tv_preview_row_item);
            preview.setTypeface(titleFont);

            download = (TextView) itemView.findViewById(R.id.tv_download_row_item);
            download.setTypeface(titleFont);

            icon = (ImageView) itemView.findViewById(R.id.iv_row_item);

            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            lockIcon.setOnClickListener(this);


            container = itemView.findViewById(R.id.relative_layout_root_row_item);


            container.setOnClickListener(this);

            // The clickable preview and download areas are the containers with ids preview and
            // download, not the text views inside them, so onClick matches on those container ids.
            previewLinearLayout = itemView.findViewById(R.id.preview);
            previewLinearLayout.setOnClickListener(this);

            downloadLinearLayout = itemView.findViewById(R.id.download);
            downloadLinearLayout.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // One listener serves several views, so the tapped view's id picks the callback; the
            // position may be RecyclerView.NO_POSITION (-1) if the row is being removed.
            if (v.getId() == R.id.relative_layout_root_row_item) {
                itemClickCallback.onItemClick(getAdapterPosition());
            } else if (v.getId() == R.id.download) {
                itemClickCallback.onDownloadClick(getAdapterPosition());
            } else if (v.getId() == R.id.preview) {
                itemClickCallback.onPreviewClick(getAdapterPosition());
            }
        }

    }

}
