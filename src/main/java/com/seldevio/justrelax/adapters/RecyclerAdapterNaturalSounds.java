/*
 * Lists nature-sound tracks in a RecyclerView, each row with a title, an italic detail line and an
 * icon, and reports row taps by position. It holds the list passed to its constructor and reads it
 * on every bind and count, so setLandingListData changes what is shown by refilling that same
 * list. When a row is bound, its detail text decides the icon: the item's own icon when the detail
 * says "Unlocked", otherwise a lock drawable picked from a fixed set of titles. Holders set their
 * fonts and click listener once at creation. A callback must be set before any row is tapped.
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
import com.seldevio.justrelax.model.ListItemNatureSounds;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterNaturalSounds extends RecyclerView.Adapter<RecyclerAdapterNaturalSounds.MyHolder> {

    private LayoutInflater inflater;
    private List<ListItemNatureSounds> landingListData;
    private ItemClickCallback itemClickCallback;

    /**
     * The int is the adapter position of the tapped row within the held list.
     */
    public interface ItemClickCallback {
        void onItemClick(int p);
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public RecyclerAdapterNaturalSounds(List<ListItemNatureSounds> listData, Context c) {
        inflater = LayoutInflater.from(c);
        this.landingListData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = inflater.inflate(R.layout.list_item_nature_sounds, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // Positions from RecyclerView range over 0 to getItemCount() - 1 of the held list.
        ListItemNatureSounds selectedItem = landingListData.get(position);

        holder.title.setText(selectedItem.getTitles());
        // The checks below read back the text just set on the views, so they compare whatever
        // getTitles and getDetails returned, ignoring case.
        holder.detail.setText(selectedItem.getDetails());

        // Unlocked items show their own icon, locked ones a lock image chosen by title
        if (holder.detail.getText().toString().equalsIgnoreCase("Unlocked")) {
            // Any detail equal to "Unlocked" in any case takes this branch, whatever the title.
            holder.icon.setImageResource(selectedItem.getIcons());
        } else if (holder.title.getText().toString().equalsIgnoreCase("Ocean Forest")) {
            // Six titles alternate between two lock drawables; for example, detail "Locked" with
            // title "Rain Forest" gets piano_vibes_rect_lock. A locked item with any other title
            // gets no setImageResource call, so a recycled holder keeps the image of the row it
            // showed before.
            holder.icon.setImageResource(R.drawable.autumn_forest_rect_lock);
        } else if (holder.title.getText().toString().equalsIgnoreCase("Rain Forest")) {
            holder.icon.setImageResource(R.drawable.piano_vibes_rect_lock);
        } else if (holder.title.getText().toString().equalsIgnoreCase("Summer Rain")) {
            holder.icon.setImageResource(R.drawable.autumn_forest_rect_lock);
        } else if (holder.title.getText().toString().equalsIgnoreCase("Tropical Beach")) {
            holder.icon.setImageResource(R.drawable.piano_vibes_rect_lock);
        } else if (holder.title.getText().toString().equalsIgnoreCase("Tropical Storm")) {
            holder.icon.setImageResource(R.drawable.autumn_forest_rect_lock);
        } else if (holder.title.getText().toString().equalsIgnoreCase("Urban Thunderstorm")) {
            holder.icon.setImageResource(R.drawable.piano_vibes_rect_lock);
        }

    }

    /**
     * Clears and refills the held list in place, so the constructor's list sees the new items; no
     * notify call is made here.
     */
    public void setLandingListData(ArrayList<ListItemNatureSounds> exerciseList) {

        this.landingListData.clear();
        this.landingListData.addAll(exerciseList);

    }

    @Override
    public int getItemCount() {
        return landingListData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, detail;
        ImageView icon;
        View container;

        Typeface titleFont, detailFont;


        public MyHolder(View itemView) {
            super(itemView);

            // The typefaces are loaded once per holder and kept on the views through every rebind.
            titleFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Bariol_Regular.otf");
            detailFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Bariol_Regular_Italic.otf");

            title = (TextView) itemView.findViewById(R.id.tv1_row_item);
            title.setTypeface(titleFont);

            detail = (TextView) itemView.findViewById(R.id.tv2_row_item);
            detail.setTypeface(detailFont);

            icon = (ImageView) itemView.findViewById(R.id.iv_row_item);
            container = itemView.findViewById(R.id.relative_layout_root_row_item);


            container.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.relative_layout_root_row_item) {
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) during removal
                // animations and is forwarded as is.
                itemClickCallback.onItemClick(getAdapterPosition());
            }

        }

    }

}
