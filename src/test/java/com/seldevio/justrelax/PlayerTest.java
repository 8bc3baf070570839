/*
 * Robolectric tests of the player screens. They cover each scene's looping raw track, play and
 * pause icon, notification, volume and back press. The sleep timer's countdown, its end and its
 * cleanup when a screen closes are tested too, as are the detail screens' reopening notifications,
 * ads gated on the premium flag, and the analytics hit a player sends. Shared helpers set up the
 * device, start screens and reach their media players.
 */
package com.seldevio.justrelax;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.seldevio.justrelax.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() {
        device();
    }

    /**
     * Every notification the shadow manager holds; an empty list means none is posted or all were
     * cancelled.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    // returns the thread of the sleep timer that the choice starts
    private static Thread chooseSleepTime(Activity player, int timerButton, int minutes) {
        // Timer threads running before the choice; the set difference afterwards leaves only the
        // newly started one. next() throws if the choice started none.
        Set<Thread> running = sleepTimers();
        click(player.getWindow().getDecorView(), timerButton);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the item whose id is passed in, such as
        // R.id.twoMins.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(minutes));
        Set<Thread> started = sleepTimers();
        started.removeAll(running);
        return started.iterator().next();
    }

    // the intent that the lists open a detail screen with; a premium track is downloaded first
    private static Intent detail(Class<? extends Activity> screen, String title) throws Exception {
        // Carries the same bundle keys the lists send: title, icon and track name, here
        // "Inspiration.mp3".
        Bundle extras = new Bundle();
        extras.putString(DetailActivity.EXTRA_QUOTE, title);
        extras.putInt("ICON", R.drawable.premium_rect_1);
        extras.putString("TRACK_NAME", "Inspiration.mp3");
        // An empty file at the download path, so the premium detail screen finds the track and
        // plays it.
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "just-relax-Inspiration.mp3");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(DetailActivity.BUNDLE_EXTRAS, extras);
    }

    @Test
    public void eachScenePlaysPausesSetsVolumeAndGoesBack() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        bindMusicService();
        for (Object[] scene : SCENES) {
            Activity player = start((Class<? extends Activity>) scene[0]);
            MediaPlayer mediaPlayer = mediaPlayer(player);
            // Each scene plays its raw track, scene[2], on a loop; the notification shows "Just
            // Relax" and the scene's title.
            assertEquals(scene[2], shadowOf(mediaPlayer).getSourceResId());
            assertTrue(mediaPlayer.isPlaying());
            assertTrue(mediaPlayer.isLooping());
            View playPause = player.findViewById(R.id.play_pause_button);
            assertEquals(R.drawable.pause_icon, shadowOf(playPause.getBackground()).getCreatedFromResId());
            Bundle shown = notifications().get(0).extras;
            assertEquals("Just Relax", shown.getString(Notification.EXTRA_TITLE));
            assertEquals(scene[1], shown.getString(Notification.EXTRA_TEXT));

            // Pausing switches to the play icon and removes the notification; the second click
            // restores both.
            click(playPause, R.id.play_pause_button);
            assertFalse(mediaPlayer.isPlaying());
            assertEquals(R.drawable.play_icon, shadowOf(playPause.getBackground()).getCreatedFromResId());
            assertTrue(notifications().isEmpty());

            click(playPause, R.id.play_pause_button);
            assertTrue(mediaPlayer.isPlaying());
            assertEquals(R.drawable.pause_icon, shadowOf(playPause.getBackground()).getCreatedFromResId());
            assertEquals(scene[1], notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

            ((SeekBar) player.findViewById(R.id.volSeek)).setProgress(3);
            // Seek bar progress maps straight to the music stream volume: 3 gives 3.
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

            player.onBackPressed();
            // Back cancels the notification, finishes the player and starts the drawer.
            assertTrue(notifications().isEmpty());
            assertTrue(player.isFinishing());
            assertEquals(NavigationDrawerActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sleepTimerCountsDownAndPausesTheTrack() {
        bindMusicService();
        ArtisticActivity player = start(ArtisticActivity.class);
        chooseSleepTime(player, R.id.timer_button, R.id.thirtyMins);
        later(Duration.ofSeconds(1));
        TextView timeDisplay = player.findViewById(R.id.time_display);
        assertEquals(View.VISIBLE, timeDisplay.getVisibility());
        // One second into a 30-minute timer the display reads 00:29: and the red button takes the
        // timer button's place.
        assertTrue(timeDisplay.getText().toString().startsWith("TIME REMAINING : 00:29:"));
        assertEquals(View.GONE, player.findViewById(R.id.timer_button).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.timer_red_button).getVisibility());

        // what the sleep timer's java.util.Timer sends when the time is up
        player.handler.sendEmptyMessage(0);
        // After the time-up message the track is paused, the buttons swap back and "Done!" shows;
        // 3 seconds later the display hides.
        later(Duration.ofMinutes(30));
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(player.playPause.getBackground()).getCreatedFromResId());
        assertTrue(notifications().isEmpty());
        assertEquals(View.VISIBLE, player.findViewById(R.id.timer_button).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.timer_red_button).getVisibility());
        assertEquals("Done!", timeDisplay.getText().toString());
        later(Duration.ofSeconds(3));
        assertEquals(View.GONE, timeDisplay.getVisibility());
    }

    @Test
    public void sleepTimerOfEveryPlayerEndsWhenPausedAndWithThePlayer() throws Exception {
        // Every scene plus the three detail screens, so each kind of player is checked.
        List<Intent> screens = new ArrayList<>();
        for (Object[] scene : SCENES) {
            screens.add(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) scene[0]));
        }
        screens.add(detail(DetailActivity.class, "Summer Rain"));
        screens.add(detail(DetailGuidedMeditationActivity.class, "Body Scan"));
        screens.add(detail(DetailPremiumTracksActivity.class, "Inspiration"));
        bindMusicService();
        for (Intent intent : screens) {
            // Built by class name from its intent, so the detail screens receive their extras.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity player = screen.get();
            // Scene screens use the plain timer ids and detail screens the ids ending in 1; the
            // screen's layout decides which.
            boolean scene = player.findViewById(R.id.timer_button) != null;
            int timerButton = scene ? R.id.timer_button : R.id.timer_button1;
            int timerRedButton = scene ? R.id.timer_red_button : R.id.timer_red_button1;
            MediaPlayer mediaPlayer = mediaPlayer(player);
            // as on a device, a released player throws
            shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

            TextView timeDisplay = player.findViewById(scene ? R.id.time_display : R.id.time_display1);

            // A 2-minute timer, then pause; when the time is up the buttons reset and the timer
            // thread must end within 2 seconds.
            Thread timer = chooseSleepTime(player, timerButton, R.id.twoMins);
            click(player.getWindow().getDecorView(), scene ? R.id.play_pause_button : R.id.play_pause_button1);
            later(Duration.ofMinutes(2));
            sleepTimeIsUp(timer);
            assertFalse(mediaPlayer.isPlaying());
            assertEquals(View.VISIBLE, player.findViewById(timerButton).getVisibility());
            assertEquals(View.GONE, player.findViewById(timerRedButton).getVisibility());
            timer.join(2000);
            assertFalse(timer.isAlive());

            // A second timer, then back and full destruction: the player is released and the
            // display text stays frozen for 5 seconds.
            timer = chooseSleepTime(player, timerButton, R.id.twoMins);
            player.onBackPressed();
            screen.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
            String shown = timeDisplay.getText().toString();
            later(Duration.ofSeconds(5));
            assertEquals(shown, timeDisplay.getText().toString());
            // Even after the screen is gone, the timer thread still has to end once its time is
            // up.
            sleepTimeIsUp(timer);
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void detailScreensNotifyTheirOwnTrackAndReopenIt() throws Exception {
        Object[][] screens = {{DetailActivity.class, "Summer Rain"}, {DetailGuidedMeditationActivity.class, "Body Scan"},
                {DetailPremiumTracksActivity.class, "Inspiration"}};
        for (Object[] screen : screens) {
            Activity player = Robolectric.buildActivity((Class<? extends Activity>) screen[0], detail((Class<? extends Activity>) screen[0], (String) screen[1])).setup().get();
            Notification shown = notifications().get(0);
            assertEquals(screen[1], shown.extras.getString(Notification.EXTRA_TEXT));
            // The notification's content intent reopens the same screen with the same title in its
            // bundle.
            Intent reopens = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(((Class<?>) screen[0]).getName(), reopens.getComponent().getClassName());
            assertEquals(screen[1], reopens.getBundleExtra(DetailActivity.BUNDLE_EXTRAS).getString(DetailActivity.EXTRA_QUOTE));
            // Back cancels this screen's notification, so get(0) in the next iteration is the next
            // screen's.
            player.onBackPressed();
        }
    }

    @Test
    public void sleepTimerWarnsWhileRunningAndWhenNothingPlays() {
        // Only a title is given; the activity build supplies the component.
        Intent intent = new Intent().putExtra(DetailActivity.BUNDLE_EXTRAS, new Bundle());
        intent.getBundleExtra(DetailActivity.BUNDLE_EXTRAS).putString(DetailActivity.EXTRA_QUOTE, "Summer Rain");
        DetailActivity player = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        chooseSleepTime(player, R.id.timer_button1, R.id.fifteenMins);
        click(player.getWindow().getDecorView(), R.id.timer_red_button1);
        // Tapping the red button while the timer runs only shows this warning.
        assertEquals("Please Wait Untill The Time Finishes", ShadowToast.getTextOfLatestToast());

        click(player.getWindow().getDecorView(), R.id.play_pause_button1);
        player.handler.sendEmptyMessage(0);
        idle();
        // The time-up message with nothing playing shows this toast and still hides the red
        // button.
        assertEquals("No Track Is Playing", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.timer_red_button1).getVisibility());
    }

    @Test
    public void adsShowWhileUnpaidOnly() {
        Activity first = start(ConventActivity.class);
        // While unpaid, the banner shows, and the next screen leaves one log entry under the
        // InterstitialAd tag.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ad_view).getVisibility());
        ShadowLog.clear();
        start(HeavenActivity.class);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // The static flag is restored in finally, so later tests run unpaid.
        FragmentRelaxingTracks.mIsPremium = true;
        try {
            ShadowLog.clear();
            Activity paid = start(TempleActivity.class);
            assertEquals(View.GONE, paid.findViewById(R.id.ad_view).getVisibility());
            assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        } finally {
            FragmentRelaxingTracks.mIsPremium = false;
        }
    }

    @Test
    public void playerSendsItsAnalyticsEvent() throws Exception {
        NavigationDrawerActivity main = start(NavigationDrawerActivity.class);
        ListView list = (ListView) main.getFragmentManager().findFragmentById(R.id.container).getView();
        // Item 6 of the relaxing list opens the Om chanting screen; the log is cleared first so
        // only that screen's hit is counted.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        ShadowLog.clear();
        next(main);
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(1, hits.size());
        // The hit uses the activity's name as its category, action and label.
        assertTrue(hits.get(0).msg.contains("category=OmChantingActivity, action=OmChantingActivity, label=OmChantingActivity"));
    }
}
