/*
 * Drives the Autumn Forest screen (ArtisticActivity) through Robolectric to check its playlists
 * from end to end: creating, deleting and editing named playlists through its dialogs, and playing
 * them through the MusicService with the countdown text. setUp runs in a fixed order. It prepares
 * the fake media and records players, registers the service binder, and then starts the activity,
 * so the binder is already registered when the activity binds. Helpers either seed the OrderTable
 * and ProductTable directly or read tracks back as "name @ time" strings, so assertions check
 * database rows as well as views. Screen time moves through idle() and later(), which run the
 * paused main looper.
 */
package com.seldevio.justrelax;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevio.justrelax.model.OrderTable;
import com.seldevio.justrelax.model.PlaylistModel;
import com.seldevio.justrelax.model.ProductTable;
import com.seldevio.justrelax.model.trackModel;
import com.seldevio.justrelax.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.seldevio.justrelax.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * The instance whose binder is registered for bindService; the last test calls it directly.
     */
    MusicService service;
    ArtisticActivity screen;

    @Before
    public void setUp() {
        device();
        service = bindMusicService();
        screen = start(ArtisticActivity.class);
    }

    /**
     * Gives every track the same time string, such as "0hrs , 5 mins", which is the format the
     * screen shows and stores.
     */
    private static ArrayList<trackModel> tracks(String time, String... names) {
        ArrayList<trackModel> tracks = new ArrayList<>();
        for (String name : names) {
            trackModel track = new trackModel();
            track.setName(name);
            track.setTime(time);
            tracks.add(track);
        }
        return tracks;
    }

    // stores a playlist the way the SAVE button does
    private static void storePlaylist(String name, ArrayList<trackModel> tracks) {
        PlaylistModel playlist = new PlaylistModel();
        playlist.setPlaylistname(name);
        playlist.setTrack(tracks);
        new OrderTable().insertOrders(playlist);
        new ProductTable().insertProducts(playlist);
    }

    /**
     * Rows come back in cursor order and the cursor is closed. A playlist with no rows gives an
     * empty list, which the delete test relies on.
     */
    private static ArrayList<String> stored(String playlist) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = new ProductTable().getProductList(playlist);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex(ProductTable.AudioName)) + " @ " + cursor.getString(cursor.getColumnIndex(ProductTable.AudioTime)));
        }
        cursor.close();
        return rows;
    }

    private static void setTime(int hour, int minute) {
        // The latest dialog must be a platform TimePickerDialog, or the cast fails. Its positive
        // button passes the hour and minute to the app's callback, and idle() lets the next dialog
        // appear.
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Dialog openPlaylists() {
        // The dialog shown last after this click is the playlist list.
        click(screen.getWindow().getDecorView(), R.id.createPlayList);
        return dialog();
    }

    @Test
    public void createsANamedPlaylistWithATimedTrack() {
        // The button is passed as its own root, which works because findViewById also matches the
        // view it is called on.
        click(openPlaylists().findViewById(R.id.createBtn), R.id.createBtn);
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.playListName)).setText("Evening");
        click(name.findViewById(R.id.Ok), R.id.Ok);
        click(dialog().findViewById(R.id.createBtn1), R.id.createBtn1);
        // Rows are the recycler's children in adapter order, so child 3 is the fourth track.
        View track = row(dialog().getWindow().getDecorView(), R.id.musicRecycler, 3);
        assertEquals("376473Kalimba.mp3", ((TextView) track.findViewById(R.id.nameText)).getText().toString());

        // Picking a track opens the time picker. 0:05 comes back as "0hrs , 5 mins" after the
        // name.
        click(track, R.id.musicLayout);
        setTime(0, 5);
        Dialog chosen = dialog();
        assertEquals("376473Kalimba.mp3 - 0hrs , 5 mins",
                ((TextView) row(chosen.getWindow().getDecorView(), R.id.playlist, 0).findViewById(R.id.nameText)).getText().toString());
        click(chosen.findViewById(R.id.createBtn1), R.id.createBtn1);
        click(row(dialog().getWindow().getDecorView(), R.id.musicRecycler, 1), R.id.musicLayout);
        setTime(0, 10);
        click(dialog().findViewById(R.id.SAVE), R.id.SAVE);
        // SAVE writes both tracks in the order they were chosen. Each name carries the
        // AUDIO_SERVER prefix that device() set, although the list showed the bare name.
        assertEquals(Arrays.asList(AUDIO_SERVER + "376473Kalimba.mp3 @ 0hrs , 5 mins", AUDIO_SERVER + "audio2.mp3 @ 0hrs , 10 mins"), stored("Evening"));

        View listed = row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 0);
        assertEquals("Evening", ((TextView) listed.findViewById(R.id.playlist)).getText().toString());
    }

    @Test
    public void emptyPlaylistNameIsRefused() {
        click(openPlaylists().findViewById(R.id.createBtn), R.id.createBtn);
        click(dialog().findViewById(R.id.Ok), R.id.Ok);
        // With the name left empty, OK only shows the toast and writes no OrderTable row.
        assertEquals("Please enter PlayList name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new OrderTable().getOrderList().getCount());
    }

    @Test
    public void deletesAPlaylistAndItsTracksAfterYes() {
        storePlaylist("Morning", tracks("0hrs , 5 mins", "audio1.mp3"));
        View playlists = openPlaylists().getWindow().getDecorView();
        View listed = row(playlists, R.id.playListNameRecycler, 0);
        click(listed, R.id.deleteplaylist);
        Dialog confirm = dialog();
        // The confirm dialog quotes the playlist name.
        assertEquals("\"Morning\" ?", ((TextView) confirm.findViewById(R.id.deletePlalistName)).getText().toString());
        click(confirm.findViewById(R.id.No), R.id.No);
        assertEquals(1, new OrderTable().getOrderList().getCount());

        // The same row view is clicked again. Yes removes the OrderTable row and every track, and
        // the rebuilt list has no child 0, so row() gives null.
        click(listed, R.id.deleteplaylist);
        click(dialog().findViewById(R.id.Yes), R.id.Yes);
        assertEquals(0, new OrderTable().getOrderList().getCount());
        assertTrue(stored("Morning").isEmpty());
        assertNull(row(playlists, R.id.playListNameRecycler, 0));
    }

    @Test
    public void editsAPlaylistByDeletingRetimingAndAddingTracks() {
        storePlaylist("Morning", tracks("0hrs , 5 mins", "audio1.mp3", "audio2.mp3"));
        click(row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 0), R.id.editplaylist);
        View tracks = dialog().getWindow().getDecorView();
        // The editor shows names with the server prefix although they were seeded bare.
        assertEquals(AUDIO_SERVER + "audio1.mp3 - 0hrs , 5 mins",
                ((TextView) row(tracks, R.id.playlist, 0).findViewById(R.id.nameText)).getText().toString());

        // Deleting a row writes at once: audio1 leaves the table without any SAVE.
        click(row(tracks, R.id.playlist, 0), R.id.delete);
        assertEquals(Arrays.asList(AUDIO_SERVER + "audio2.mp3 @ 0hrs , 5 mins"), stored("Morning"));

        // Cancelling the time picker opened by the watch button must leave the stored time as it
        // was.
        click(row(tracks, R.id.playlist, 0), R.id.watch);
        dialog().cancel();
        idle();
        assertEquals(Arrays.asList(AUDIO_SERVER + "audio2.mp3 @ 0hrs , 5 mins"), stored("Morning"));
        // The list and editor are opened again. A retime to 1:00 is only written by SAVE, as "1hrs
        // , 0 mins".
        click(row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 0), R.id.editplaylist);
        click(row(dialog().getWindow().getDecorView(), R.id.playlist, 0), R.id.watch);
        setTime(1, 0);
        click(dialog().findViewById(R.id.SAVE), R.id.SAVE);
        assertEquals(Arrays.asList(AUDIO_SERVER + "audio2.mp3 @ 1hrs , 0 mins"), stored("Morning"));

        click(row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 0), R.id.editplaylist);
        click(dialog().findViewById(R.id.createBtn1), R.id.createBtn1);
        click(row(dialog().getWindow().getDecorView(), R.id.musicRecycler, 0), R.id.musicLayout);
        setTime(0, 20);
        click(dialog().findViewById(R.id.SAVE), R.id.SAVE);
        // A track added from the track list is appended after the existing one rather than
        // replacing it.
        assertEquals(Arrays.asList(AUDIO_SERVER + "audio2.mp3 @ 1hrs , 0 mins", AUDIO_SERVER + "audio1.mp3 @ 0hrs , 20 mins"), stored("Morning"));
    }

    @Test
    public void playsAPlaylistThroughTheMusicService() {
        // The first player created after device(). The last test shows it is the one MusicService
        // plays through.
        MediaPlayer player = players.get(0);
        storePlaylist("Calm", tracks("0hrs , 5 mins", "audio1.mp3", "audio2.mp3"));
        click(row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 0), R.id.playAudiobtn);

        // After the playlist's play button, the screen's playAudio button starts the first track,
        // with the server prefix, on the service's player.
        click(screen.getWindow().getDecorView(), R.id.playAudio);
        assertEquals(DataSource.toDataSource(AUDIO_SERVER + "audio1.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // Every source reports DURATION (60 000 ms), so advancing that far ends audio1 and
        // playback moves to audio2.
        later(Duration.ofMillis(DURATION));
        assertEquals(DataSource.toDataSource(AUDIO_SERVER + "audio2.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // playAudio toggles. It pauses, and two seconds later it resumes on the same player.
        click(screen.getWindow().getDecorView(), R.id.playAudio);
        assertFalse(player.isPlaying());
        later(Duration.ofSeconds(2));
        click(screen.getWindow().getDecorView(), R.id.playAudio);
        assertTrue(player.isPlaying());

        // After a further 5 minutes, the tracks' 5-minute time has passed.
        later(Duration.ofMinutes(5));
        assertEquals("Time's up!", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void meditationTimerRunsForTheHoursAndMinutesOfTheFirstTrack() {
        // The playlists are seeded in this order, so "Long" is row 0 and "None" is row 1.
        storePlaylist("Long", tracks("1hrs , 30 mins", "audio1.mp3"));
        storePlaylist("None", tracks("0hrs , 0 mins", "audio2.mp3"));
        TextView text = screen.findViewById(R.id.text);
        click(screen.getWindow().getDecorView(), R.id.play_pause_button);
        click(row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 0), R.id.playAudiobtn);
        // 61 minutes is past the 30 minutes but short of 1 h 30. A text that is not "Time's up!"
        // therefore shows that the hours are counted.
        later(Duration.ofMinutes(61));
        assertNotEquals("Time's up!", text.getText().toString());

        // A time of 0 hours and 0 minutes reads "Time's up!" as soon as the looper runs.
        click(row(openPlaylists().getWindow().getDecorView(), R.id.playListNameRecycler, 1), R.id.playAudiobtn);
        idle();
        assertEquals("Time's up!", text.getText().toString());
    }

    @Test
    public void nextPlaylistTrackStartsWhenTheCurrentOneEnds() throws Exception {
        // Every source now lasts 100 ms, so audio1 ends almost at once. The 5, 10 and 15 minute
        // times tell the tracks apart.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ArrayList<trackModel> playlist = tracks("0hrs , 5 mins", AUDIO_SERVER + "audio1.mp3");
        playlist.addAll(tracks("0hrs , 10 mins", AUDIO_SERVER + "audio2.mp3"));
        playlist.addAll(tracks("0hrs , 15 mins", AUDIO_SERVER + "audio3.mp3"));
        // The method is called directly with full URLs, so no database rows are involved.
        screen.playNextPlaylist(playlist);
        // Polls in real time for at most 100 rounds of 20 ms, running the main looper after each,
        // until the playAudio tag reads "stop". A timeout falls through to the assertions.
        for (int wait = 0; wait < 100 && !"stop".equals(screen.playAudio.getTag()); wait++) {
            Thread.sleep(20);
            idle();
        }
        // The newest recorded player must hold audio2 and be playing, which means the second track
        // started after the first one ended.
        MediaPlayer next = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(AUDIO_SERVER + "audio2.mp3"), shadowOf(next).getDataSource());
        assertTrue(next.isPlaying());
        // Ten minutes matches audio2's time.
        later(Duration.ofMinutes(10));
        assertEquals("Time's up!", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void leavingTheScreenReleasesItsTrackAndTheMusicService() {
        // A second activity, apart from setUp's screen, is taken through pause, stop and destroy.
        ActivityController<ArtisticActivity> other = Robolectric.buildActivity(ArtisticActivity.class).setup();
        MediaPlayer track = other.get().mediaPlayer;
        other.pause().stop().destroy();
        // END means its track player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
        // Exactly one connection is unbound. setUp's screen is still alive.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void musicServiceWrapsAroundAndMovesOnWhenATrackEnds() {
        MediaPlayer player = players.get(0);
        // setList and playSong drive the service directly, without any screen.
        service.setList(tracks("0hrs , 5 mins", "a.mp3", "b.mp3", "c.mp3"));
        service.playSong(0);
        // playPrev from index 0 wraps to the last track, c.mp3. playNext from there wraps back to
        // a.mp3.
        service.playPrev();
        assertEquals(DataSource.toDataSource("c.mp3"), shadowOf(player).getDataSource());
        service.playNext();
        assertEquals(DataSource.toDataSource("a.mp3"), shadowOf(player).getDataSource());

        // isPlaying is checked only after idle() runs the looper's pending work.
        idle();
        assertTrue(player.isPlaying());
        // When a.mp3's DURATION runs out, the completion moves on to b.mp3, which keeps playing.
        later(Duration.ofMillis(DURATION));
        assertEquals(DataSource.toDataSource("b.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }
}
