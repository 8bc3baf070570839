/*
 * A bound service that plays a list of tracks, one at a time, on a single MediaPlayer and moves
 * through the list in a loop. Clients bind, take the service from MusicBinder, hand it a track
 * list, then call playSong. Preparation runs asynchronously and onPrepared starts playback.
 * onCompletion advances to the next track, wrapping to the first after the last.
 */
package com.seldevio.justrelax.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.seldevio.justrelax.model.trackModel;

import java.io.IOException;
import java.util.ArrayList;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private MediaPlayer player;
    /**
     * Starts empty. On an empty list playNext lands on 0 and playPrev on -1, and either songs.get
     * throws.
     */
    private ArrayList<trackModel> songs = new ArrayList<>();
    private int songPosn = 0;
    private final IBinder musicBind = new MusicBinder();

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    public void setList() {
        songs = new ArrayList<>();
    }

    public void setList(ArrayList<trackModel> theSongs) {
        songs = theSongs;
    }

    public void setSong(int songIndex) {
        // Records the index only; nothing plays until playSong, playNext or playPrev.
        songPosn = songIndex;
    }

    // plays the track at that position; its name is the URL it was stored with
    public void playSong(int songIndex) {
        songPosn = songIndex;
        // reset returns the player to idle, so setDataSource is accepted even while a track is
        // playing or prepared.
        player.reset();
        try {
            player.setDataSource(songs.get(songPosn).getName());
            // Preparation runs off the calling thread and onPrepared starts playback, so playSong
            // returns before sound begins.
            player.prepareAsync();
        } catch (IOException e) {
            // Only IOException is caught; the player then stays reset and nothing plays.
            Log.e("MUSIC SERVICE", "Error setting data source", e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }

    public void pausePlayer() {
        player.pause();
    }

    public void go() {
        player.start();
    }

    public void playPrev() {
        songPosn--;
        if (songPosn < 0) {
            // Wraps backward: with three songs, position 0 becomes -1 and then 2, the last track.
            songPosn = songs.size() - 1;
        }
        playSong(songPosn);
    }

    public void playNext() {
        songPosn++;
        if (songPosn >= songs.size()) {
            // Wraps forward: with three songs, position 2 becomes 3 and then 0.
            songPosn = 0;
        }
        playSong(songPosn);
    }
}
