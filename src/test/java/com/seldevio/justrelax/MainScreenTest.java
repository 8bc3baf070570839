/*
 * Robolectric tests of the main screen's tabs and lists. They cover which tab a start opens, that
 * each list has its rows and opens the right screen, and the premium list's download, preview and
 * play paths. They also cover the refused cases: unpaid premium downloads and tracks not yet
 * downloaded. setUp resets the static tab index first, because a test may leave another tab stored
 * in it.
 */
package com.seldevio.justrelax;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

import static com.seldevio.justrelax.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        device();
        SettingsUtil.position = 0;
    }

    /**
     * Clicks the tab's view, then idles so the queued replace commit runs before the container's
     * fragment is read.
     */
    private static android.app.Fragment openTab(NavigationDrawerActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        idle();
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The row's title text, e.g. "Mountain Stream" for natural-sound row 3.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv1_row_item)).getText().toString();
    }

    @Test
    public void startOpensTheFirstTabUnlessBackFromAPlayer() {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        ViewGroup tabs = main.findViewById(R.id.tabs);
        String[] titles = {"Relaxing Tracks", "Natural Sounds", "Premium Tracks", "Guided Meditation"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Button) tabs.getChildAt(i)).getText().toString());
        }
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentRelaxingTracks);
        assertTrue(tabs.getChildAt(0).isSelected());

        // Without the "Check" preference a stored index of 2 is ignored, and Relaxing Tracks still
        // opens.
        SettingsUtil.position = 2;
        assertTrue(start(NavigationDrawerActivity.class).getFragmentManager().findFragmentById(R.id.container) instanceof FragmentRelaxingTracks);

        SettingsUtil.position = 2;
        // commit writes synchronously, so the next start reads "one" and opens tab 2.
        main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("Check", "one").commit();
        main = start(NavigationDrawerActivity.class);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentPremiumTracks);
        assertTrue(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2).isSelected());
    }

    @Test
    public void relaxingTracksListOpensEachScene() {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        ListView list = (ListView) openTab(main, 0).getView();
        // Each SCENES entry holds the scene's activity class, its title and its raw track; the
        // list shows the titles in that order.
        assertEquals(SCENES.length, list.getAdapter().getCount());
        for (int i = 0; i < SCENES.length; i++) {
            assertEquals(SCENES[i][1], list.getAdapter().getItem(i));
            // getNextStartedActivity consumes the intent it returns, so each iteration checks only
            // the activity its own click started.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(((Class) SCENES[i][0]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void naturalSoundOpensDetailAndBackReturnsToNaturalSounds() throws Exception {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        View list = openTab(main, 1).getView();
        assertEquals(10, ((ViewGroup) list).getChildCount());
        assertTrue(((RecyclerView) list.findViewById(R.id.recyclerView_natural_fragment)).hasFixedSize());
        // The tab click alone stores index 1.
        assertEquals(1, SettingsUtil.position);
        View row = row(list, R.id.recyclerView_natural_fragment, 3);
        assertEquals("Mountain Stream", title(row));

        row.performClick();
        // Opening a detail screen finishes the drawer, as the next line checks.
        Activity detail = next(main);
        assertTrue(detail instanceof DetailActivity);
        assertTrue(main.isFinishing());
        MediaPlayer player = mediaPlayer(detail);
        assertTrue(player.isPlaying());
        // Natural sounds play bundled raw resources rather than streams.
        assertEquals(R.raw.mountain_stream, shadowOf(player).getSourceResId());

        // Back stops playback and starts the drawer again; with index 1 stored, the Natural Sounds
        // tab opens.
        detail.onBackPressed();
        assertFalse(player.isPlaying());
        Activity back = next(detail);
        assertTrue(((NavigationDrawerActivity) back).getFragmentManager().findFragmentById(R.id.container) instanceof FragmentNaturalSounds);
    }

    @Test
    public void guidedMeditationOpensAndPlays() throws Exception {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        View list = openTab(main, 3).getView();
        assertEquals(3, ((ViewGroup) list).getChildCount());
        assertTrue(((RecyclerView) list.findViewById(R.id.recyclerView_guided_meditation_fragment)).hasFixedSize());
        View row = row(list, R.id.recyclerView_guided_meditation_fragment, 0);
        assertEquals("Body Scan", title(row));

        row.performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof DetailGuidedMeditationActivity);
        assertTrue(mediaPlayer(detail).isPlaying());
    }

    @Test
    public void premiumTrackDownloadsPreviewsAndPlaysTheDownloadedFile() throws Exception {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        View list = openTab(main, 2).getView();
        assertEquals(8, ((ViewGroup) list).getChildCount());
        View row = row(list, R.id.recyclerView_premium_fragment, 3);
        assertEquals("Meditation Flute", title(row));

        // Row 3 is downloadable while unpaid, so exactly one request is queued.
        click(row, R.id.download);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        // The request URL is the audio server plus the track name, and the file lands in Downloads
        // with the "just-relax-" prefix.
        assertEquals(AUDIO_SERVER + "Meditation_flutemp3.mp3", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/just-relax-Meditation_flutemp3.mp3"));

        // The preview clicks go start, stop (END means released), then start again on a new
        // player, which is the newest in players.
        click(row, R.id.preview);
        MediaPlayer preview = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(AUDIO_SERVER + "Meditation_flutemp3.mp3"), shadowOf(preview).getDataSource());
        assertTrue(preview.isPlaying());
        click(row, R.id.preview);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
        click(row, R.id.preview);
        preview = players.get(players.size() - 1);
        assertTrue(preview.isPlaying());
        // Leaving the tab destroys the premium fragment, which releases the running preview.
        openTab(main, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
        list = openTab(main, 2).getView();
        assertTrue(((RecyclerView) list.findViewById(R.id.recyclerView_premium_fragment)).hasFixedSize());
        row = row(list, R.id.recyclerView_premium_fragment, 3);

        // An empty file where the download would land, so the detail screen plays this local path
        // instead of the URL.
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "just-relax-Meditation_flutemp3.mp3");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        row.performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof DetailPremiumTracksActivity);
        MediaPlayer player = mediaPlayer(detail);
        assertEquals(DataSource.toDataSource(downloaded.getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        detail.onBackPressed();
        Activity back = next(detail);
        assertTrue(((NavigationDrawerActivity) back).getFragmentManager().findFragmentById(R.id.container) instanceof FragmentPremiumTracks);
    }

    @Test
    public void premiumTrackThatIsNotDownloadedIsNotPlayed() throws Exception {
        // The player throws FileNotFoundException for row 5's download path, which stands for a
        // track that was never downloaded.
        File missing = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "just-relax-Meditation_Music_1.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getAbsolutePath()), new FileNotFoundException(missing.getPath()));
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        row(openTab(main, 2).getView(), R.id.recyclerView_premium_fragment, 5).performClick();
        Activity detail = next(main);
        assertEquals("Track Is Not Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(mediaPlayer(detail).isPlaying());
        // The detail screen shows a toast, plays nothing, finishes, and the drawer reopens on the
        // premium tab.
        assertTrue(detail.isFinishing());
        Activity back = next(detail);
        assertTrue(((NavigationDrawerActivity) back).getFragmentManager().findFragmentById(R.id.container) instanceof FragmentPremiumTracks);
    }

    @Test
    public void premiumOnlyDownloadIsRefusedWhileUnpaid() {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        // Row 0 is premium-only, so while unpaid the download shows the purchase toast and queues
        // nothing.
        View row = row(openTab(main, 2).getView(), R.id.recyclerView_premium_fragment, 0);
        assertEquals("Inspiration", title(row));

        click(row, R.id.download);
        assertEquals("InApp Purchases Start", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}
