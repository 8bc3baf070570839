/*
 * Fills a track-picking dialog with file names from a fixed array of six entries, shown as ten
 * rows that cycle through the array. Tapping a row passes that name and the stored playlist name
 * to ArtisticActivity.dateTimePicker and closes the dialog.
 */
package com.seldevio.justrelax.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevio.justrelax.ArtisticActivity;
import com.seldevio.justrelax.R;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
   /**
    * Some names appear twice, so two rows can show the same file.
    */
   private String[] tabTitles = new String[] {
            "audio1.mp3", "audio2.mp3","audio1.mp3", "376473Kalimba.mp3","656658Kalimba.mp3","audio2.mp3"
    };
    int j = 0;
    Dialog dailog;
    String playlistName;
    public AudioAdapter(Context context, Dialog dailog, String playlistName){
    this.context=context;
        this.dailog = dailog;
        this.playlistName =playlistName;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Positions wrap around the six names. For example, row 7 gives 7 % 6 = 1, which is
        // "audio2.mp3".
        j = position % tabTitles.length;
        viewHolder.nameText.setText(tabTitles[j]);


       // The click reads the name back from the row's TextView. The context must be an
       // ArtisticActivity, or the cast throws.
       viewHolder.musicLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ((ArtisticActivity)context).dateTimePicker(viewHolder.nameText.getText().toString(),playlistName);
               if (dailog.isShowing()) {
                   dailog.dismiss();
               }
           }
       });
    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows, so rows 6–9 repeat names 0–3.
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder   {
        TextView nameText;
        RelativeLayout musicLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            musicLayout = (RelativeLayout) itemView.findViewById(R.id.musicLayout);
        }


    }

}
