/*
 * Static helpers that the screen tests share. device() fakes the media and records each
 * MediaPlayer, start() and next() build activities, bindMusicService() registers the service
 * binder, and idle(), later(), click(), dialog() and row() drive the paused main looper and the
 * views. The state lives in static fields, so device() has to run at the start of each test,
 * before anything creates a player. sleepTimers() and sleepTimeIsUp() reach into java.util.Timer
 * threads by reflection to fire a sleep timer without waiting for it.
 */
package com.seldevio.justrelax;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.seldevio.justrelax.model.AudioTable;
import com.seldevio.justrelax.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import static org.robolectric.Shadows.shadowOf;

// The device's part in the tests: what the media is, where the audio server is, and the clock.
class Screens {

    /**
     * device() writes this into AudioTable.BASEURL_PROVERB_AUDIO, which is why saved and played
     * track names carry this prefix.
     */
    static final String AUDIO_SERVER = "http://127.0.0.1/TheGathering/public/proverb/audio/";
    /**
     * Milliseconds every data source reports, so later(DURATION) runs a track to its end.
     */
    static final int DURATION = 60000;
    /**
     * Every MediaPlayer created since the last device(), in creation order.
     */
    static final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Each row holds a screen class, its title and its raw audio resource.
     */
    static final Object[][] SCENES = {
            {ArtisticActivity.class, "Autumn Forest Relaxation", R.raw.autumn_forest_music},
            {ConventActivity.class, "Convent Pleasance", R.raw.convent_music},
            {FreshMorningActivity.class, "Fresh Morning Relaxation", R.raw.fresh_morning_music},
            {HeavenActivity.class, "Heavens Beauty", R.raw.heaven_music},
            {InspirationalActicity.class, "Inspirational", R.raw.inspirational_music},
            {MeditationActivity.class, "Meditation Magic", R.raw.meditation_music},
            {OmChantingActivity.class, "Om Chanting", R.raw.om_chant},
            {PianoVibesActivity.class, "Piano Vibes", R.raw.piano_music},
            {RainyForestActivity.class, "Rainy Forest Relaxation", R.raw.rain_music},
            {RiverSideActivity.class, "River Side Relaxation", R.raw.river_side_music},
            {TempleActivity.class, "Temple - Positive Energy", R.raw.temple_music}};

    static void device() {
        AudioTable.BASEURL_PROVERB_AUDIO = AUDIO_SERVER;
        // Static across tests, so it is cleared here.
        players.clear();
        // The provider and listener are static on ShadowMediaPlayer, and a test may replace the
        // provider. The 0 is the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    static <T extends Activity> T start(Class<T> activity) {
        // setup() takes the activity through create, start and resume to visible, and idle() runs
        // the work those steps posted.
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    // builds the activity that the given one started, from the intent it started it with
    static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the queue, so the next call yields the one
        // after it. With no started activity, or an intent without a component, the null throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    // hands the music service over to the Autumn Forest screen, as Android binds it
    static MusicService bindMusicService() {
        Application application = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Later bindService calls for MusicService receive this instance's binder, so this must
        // run before the binding activity starts.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MusicService.class), service.onBind(null));
        return service;
    }

    static MediaPlayer mediaPlayer(Activity activity) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the activity's own class, not inherited
        // ones. setAccessible lets a private one be read.
        Field field = activity.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    // the threads that the sleep timers wait on
    static Set<Thread> sleepTimers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched only by name: a java.util.Timer created with the name
            // "timerButton" runs on a thread of that name. Only live threads are listed.
            if (thread.getName().equals("timerButton")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    // the clock's part: runs the task that is still scheduled on that sleep timer, as when its time is up
    static void sleepTimeIsUp(Thread timer) throws ReflectiveOperationException {
        // The timer thread's "queue" field holds its TaskQueue, and that queue's own "queue" array
        // is a heap starting at index 1. Element 1 is therefore the task due soonest, or null when
        // nothing is scheduled.
        Field queue = timer.getClass().getDeclaredField("queue");
        queue.setAccessible(true);
        Object tasks = queue.get(timer);
        Field scheduled = tasks.getClass().getDeclaredField("queue");
        scheduled.setAccessible(true);
        TimerTask task = ((TimerTask[]) scheduled.get(tasks))[1];
        if (task != null) {
            // The task runs on the test thread, not on the timer thread, and it is not removed
            // from the queue.
            task.run();
        }
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(Duration duration) {
        // Moves the looper clock forward, running each task as its time comes, so minutes of
        // timers pass in little real time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void click(View root, int id) {
        // findViewById also matches the root itself, so a view can be passed as its own root.
        // idle() then puts the click's effects, such as a new dialog, in place.
        root.findViewById(id).performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View row(View root, int recyclerId, int position) {
        // Relies on every adapter item being a child, in order. Past the last row getChildAt gives
        // null.
        return ((ViewGroup) root.findViewById(recyclerId)).getChildAt(position);
    }
}
