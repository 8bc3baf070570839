/*
 * Shows guided-meditation entries in a RecyclerView, each row with a title, an italic detail line
 * and an icon, and reports row taps by position. The adapter keeps the list it was built with and
 * reads it on every bind and count, so setLandingListData changes what is shown by filling that
 * same list. Each holder loads its fonts and wires its tap listener once, when it is created.
 * Binding only sets text and image. Taps go to the callback given to setItemClickCallback, which
 * must be set before the first tap.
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
import com.seldevio.justrelax.model.ListItemGuidedMeditation;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterGuidedMeditation extends RecyclerView.Adapter<RecyclerAdapterGuidedMeditation.MyHolder> {

    private LayoutInflater inflater;
    private List<ListItemGuidedMeditation> landingListData;
    private ItemClickCallback itemClickCallback;

    /**
     * Receives the adapter position of the tapped row, which indexes the list held by this
     * adapter.
     */
    public interface ItemClickCallback {
        void onItemClick(int p);
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public RecyclerAdapterGuidedMeditation(List<ListItemGuidedMeditation> listData, Context c) {
        inflater = LayoutInflater.from(c);
        this.landingListData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row itself, while passing the
        // parent lets the row's layout params be resolved against it.
        View view = inflater.inflate(R.layout.list_item_guided_meditation, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // RecyclerView supplies positions from 0 to getItemCount() - 1, so the position indexes
        // the held list directly.
        ListItemGuidedMeditation selectedItem = landingListData.get(position);

        holder.title.setText(selectedItem.getTitles());
        holder.detail.setText(selectedItem.getDetails());
        holder.icon.setImageResource(selectedItem.getIcons());

    }

    /**
     * Replaces the contents in place rather than the reference, so the list given to the
     * constructor changes too; nothing here tells the RecyclerView to redraw.
     */
    public void setLandingListData(ArrayList<ListItemGuidedMeditation> exerciseList) {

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

            // Both typefaces are loaded from assets each time a holder is created; they are set
            // once here and stay on the views across rebinds.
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
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed; the value is passed on unchanged.
                itemClickCallback.onItemClick(getAdapterPosition());
            }

        }

    }

}
