/*
 * Shows one row per saved playlist, each with delete, edit and play actions. Delete asks for
 * confirmation, removes the playlist by name from OrderTable and ProductTable, and drops the row
 * from the backing list. Edit opens a dialog that lists the playlist's tracks through
 * ArtisticActivity.TrackAdapter and has a button leading to an AudioAdapter picker for adding a
 * track. Play closes the outer dialog and hands the tracks to
 * ArtisticActivity.setupMediaPlayerPlalist. Track lists come from retriveList, which scans every
 * ProductTable row and keeps those whose PlayListName matches.
 */
package com.seldevio.justrelax.adapters;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevio.justrelax.ArtisticActivity;
import com.seldevio.justrelax.R;
import com.seldevio.justrelax.model.OrderTable;
import com.seldevio.justrelax.model.PlaylistModel;
import com.seldevio.justrelax.model.ProductTable;
import com.seldevio.justrelax.model.trackModel;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an ArtisticActivity, because the play action casts it.
     */
    Context context;
    /**
     * The dialog that holds this list. It is dismissed when a play button is tapped.
     */
    Dialog dailog;
    /**
     * The list passed to the constructor, kept as the same object, so a delete removes the entry
     * from the caller's list as well.
     */
    ArrayList<PlaylistModel>list;
    ProductTable productTable;
    OrderTable orderTable;
    public PlayListAdapter(Context context,Dialog dailog,ArrayList<PlaylistModel>list){
    this.context=context;
        this.dailog = dailog;
        this.list=list;
        orderTable = new OrderTable();
        productTable = new ProductTable();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The row label also serves as the key: delete, edit and play all read the playlist name
        // back from this TextView.
        viewHolder.playlist.setText(list.get(position).getPlaylistname());

        viewHolder.deleteplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.delete_playlist_dialog);
                TextView No = (TextView) dialog.findViewById(R.id.No);
                TextView yes = (TextView) dialog.findViewById(R.id.Yes);
                TextView deletePlalistName = (TextView)dialog.findViewById(R.id.deletePlalistName);
                // Shows the name in quotes followed by " ?" to complete the confirmation question.
                deletePlalistName.setText("\""+list.get(position).getPlaylistname()+"\" ?");

                 No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Both tables are cleared by playlist name. If an SQLException is thrown,
                        // it is printed and the row is still removed from the list below.
                        try {
                            orderTable.deleteEntry(viewHolder.playlist.getText().toString());
                            productTable.deletePlaylist(viewHolder.playlist.getText().toString());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // The position is captured at bind time. notifyDataSetChanged rebinds
                        // every row, so the remaining rows' listeners get fresh positions; for
                        // example, after deleting row 1 of 3, the old row 2 becomes position 1.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        viewHolder.editplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);

                dialog.setContentView(R.layout.select_track_dialog);
                final TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                RecyclerView track = (RecyclerView) dialog.findViewById(R.id.playlist);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                // Read once and captured both for the track list and for the add-track picker.
                final String name = viewHolder.playlist.getText().toString();
                // Each retriveList call rereads the whole table, so this line and the log below
                // each run a separate query.
                ArtisticActivity.TrackAdapter adapter = new ArtisticActivity.TrackAdapter(context, dialog, retriveList(name), name);
                Log.e("retreive", "" + retriveList(name).size());

                track.setLayoutManager(layoutManager);
                track.setAdapter(adapter);

                // SAVE only closes the dialog.
                TextView SAVE = (TextView) dialog.findViewById(R.id.SAVE);
                SAVE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                Button createBtn1 = (Button) dialog.findViewById(R.id.createBtn1);
                createBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit dialog closes before the picker opens, so only one dialog is on
                        // screen. The picker gets the playlist name so the chosen file is linked
                        // to this playlist.
                        dialog.dismiss();

                        final Dialog dialog1 = new Dialog(context);
                        dialog1.setContentView(R.layout.choose_track);
                        TextView cancle = (TextView) dialog1.findViewById(R.id.cancle);

                        RecyclerView musicRecycler = (RecyclerView) dialog1.findViewById(R.id.musicRecycler);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        AudioAdapter adapter = new AudioAdapter(context,dialog1,name);
                        musicRecycler.setLayoutManager(layoutManager);
                        musicRecycler.setAdapter(adapter);

                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    }
                });

               dialog.show();
            }
        });

        viewHolder.playAudiobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View view) {
                // The outer playlist dialog closes before playback is set up.
                dailog.dismiss();
              ArrayList<String>list = new ArrayList<>();
                String name = viewHolder.playlist.getText().toString();
                ArrayList<trackModel> playlistModels = retriveList(name);
                for (int i = 0; i < retriveList(name).size(); i++)
                {
                    list.add(playlistModels.get(i).getName());
                }
                // Tracks are passed in the order the cursor returned them. An IOException during
                // setup is logged and the dialog stays closed.
                try {
                    ((ArtisticActivity)context).setupMediaPlayerPlalist(view,retriveList(name));
                    Log.e("name",name);

                } catch (IOException e) {
                    Log.e("error",e.toString());
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView playlist,cancle;
        RelativeLayout playlistLayout;
        ImageView deleteplaylist,editplaylist,playAudiobtn;
        TextView descDetail,nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            playlist = (TextView) itemView.findViewById(R.id.playlist);
            playlistLayout = (RelativeLayout) itemView.findViewById(R.id.playlistLayout);
            deleteplaylist = (ImageView) itemView.findViewById(R.id.deleteplaylist);
            editplaylist = (ImageView) itemView.findViewById(R.id.editplaylist);
            playAudiobtn = (ImageView) itemView.findViewById(R.id.playAudiobtn);
        }
    }

    /**
     * Reads all product rows and filters them in Java by exact, case-sensitive name equality. The
     * result is empty when the table is empty, because moveToFirst returns false and the loop is
     * skipped, or when no row matches. For example, rows (A,x), (B,y) and (A,z) queried with "A"
     * yield x then z. The cursor is closed before returning.
     */
    public ArrayList<trackModel> retriveList(String playlist){

        ProductTable productTable = new ProductTable();
        ArrayList<trackModel> playlistModels = new ArrayList<>();
        Cursor list = productTable.getProductList();

        if (list.moveToFirst())
        {
            do {
                // Column indexes are looked up by name on every row.
                if(list.getString(list.getColumnIndex("PlayListName")).equals(playlist)) {
                    trackModel products = new trackModel();
                    products.setTime(list.getString(list.getColumnIndex("AudioTime")));
                    products.setName(list.getString(list.getColumnIndex("AudioName")));
                    products.setPlaylist(list.getString(list.getColumnIndex("PlayListName")));
                    playlistModels.add(products);
                }
            }while (list.moveToNext());
        }

        list.close();
        Log.e("playlistModels", "" + playlistModels.size());

        return playlistModels;
    }
}
