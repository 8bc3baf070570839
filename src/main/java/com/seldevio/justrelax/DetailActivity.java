/*
 * Plays one looping ambient track, picked by the title passed in the launching intent, over a
 * matching panning background image, with play/pause, a sleep timer and a music-volume slider.
 * onCreate reads the title, loads the drawable and raw audio, starts playback and posts a
 * notification. The mediaPlayer field is then shared by the play/pause listener, the sleep-timer
 * handler, onBackPressed and onDestroy. A sleep-timer choice stores the delay in timeToWait,
 * starts an on-screen countdown, and schedules a background Timer task that messages a main-thread
 * Handler to pause playback. When FragmentRelaxingTracks.mIsPremium is false, interstitial and
 * banner ads are also shown.
 */
package com.seldevio.justrelax;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class DetailActivity extends AppCompatActivity {

    /**
     * The activity itself, kept so anonymous listeners can build the PopupMenu and Toasts.
     */
    Context context;
    /**
     * timerRedButton takes timerButton's place while a sleep timer runs; redButtonMethod and the
     * timer handler swap their visibility.
     */
    Button timerButton, playPause, timerRedButton;
    private MediaPlayer mediaPlayer;
    /**
     * Title read from the intent; it selects the audio and image and is the notification's text.
     */
    private String currentTrack;
    /**
     * BUNDLE_EXTRAS names the Bundle extra on the intent, and EXTRA_QUOTE is the key of the track
     * title inside that Bundle.
     */
    public final static String EXTRA_QUOTE = "TITLE_BUNDLE";
    public final static String EXTRA_ATTR = "SUBTITLE_BUNDLE";
    public final static String BUNDLE_EXTRAS = "BUNDLE_EXTRAS_LANDING";
    PopupMenu popupMenu;
    Handler handler;
    /**
     * Delay of the current sleep timer in milliseconds, 0 when none; timeRemaining sizes its
     * countdown from it.
     */
    int timeToWait = 0;
    /**
     * HandlerMethod assigns cdt (through timeRemaining) before it assigns timer, so a non-null
     * timer means cdt is set too.
     */
    Timer timer;
    CountDownTimer cdt;
    TextView timeDisplay;
    /**
     * notifyBool decides whether createNotification posts or cancels, so callers set it before
     * calling; it is true while audio plays.
     */
    boolean notifyBool = false, handlerRunningBool = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the layout is shown without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);


        context = this;
        playPause = (Button) findViewById(R.id.play_pause_button1);
        timerButton = (Button) findViewById(R.id.timer_button1);
        timerRedButton = (Button) findViewById(R.id.timer_red_button1);
        timeDisplay = (TextView) findViewById(R.id.time_display1);

        Intent intent = getIntent();
        // The launcher must put a Bundle under BUNDLE_EXTRAS holding the title under EXTRA_QUOTE.
        Bundle bundle = intent.getBundleExtra(BUNDLE_EXTRAS);
        currentTrack = bundle.getString(EXTRA_QUOTE);


        KenBurnsView kenburnsView;
        // Each branch compares the title, ignoring case, with a string resource, then sets the
        // matching image and creates and starts the matching raw track; for example a title equal
        // to R.string.ocean_forest gives the ocean_waves image and audio.
        if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.birds_in_the_garden))) {

            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.birds_in_the_garden);
            mediaPlayer = MediaPlayer.create(this, R.raw.birds_in_the_garden);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.seaside_morning))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.seaside_morning);
            mediaPlayer = MediaPlayer.create(this, R.raw.seaside_mornings);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.forest_meditation))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.forest_meditation);
            mediaPlayer = MediaPlayer.create(this, R.raw.forest_meditation);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.mountain_stream))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.mountain_stream);
            mediaPlayer = MediaPlayer.create(this, R.raw.mountain_stream);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.ocean_forest))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.ocean_waves);
            mediaPlayer = MediaPlayer.create(this, R.raw.ocean_waves);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.rain_forest))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.rain_forest);
            mediaPlayer = MediaPlayer.create(this, R.raw.rain_forest);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.summer_rain))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.summer_rain);
            mediaPlayer = MediaPlayer.create(this, R.raw.summer_rain);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.tropical_beach))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.tropical_beach);
            mediaPlayer = MediaPlayer.create(this, R.raw.tropical_beach);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.tropical_Storm))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.tropical_storm);
            mediaPlayer = MediaPlayer.create(this, R.raw.tropical_storm);
            mediaPlayer.start();
        } else if (currentTrack.equalsIgnoreCase(context.getResources().getString(R.string.urban_thunder))) {
            kenburnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
            kenburnsView.setImageResource(R.drawable.urban_thunderstorm);
            mediaPlayer = MediaPlayer.create(this, R.raw.urban_thunderstorm);
            mediaPlayer.start();
        }


        // Both paths end with the track playing and looping until paused, and notifyBool true so
        // the notification is posted.
        if (mediaPlayer.isPlaying()) {
            notifyBool = true;
            mediaPlayer.setLooping(true);
        } else {
            mediaPlayer.start();
            notifyBool = true;
            mediaPlayer.setLooping(true);
        }
        createNotification();

        // The button starts on the pause icon because playback has already begun.
        playPause.setBackgroundResource(R.drawable.pause_icon);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mediaPlayer.equals(null)) {
                    // Each tap flips playback, updates notifyBool before createNotification so the
                    // notification matches the new state, and swaps the icon.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        notifyBool = false;
                        createNotification();
                        playPause.setBackgroundResource(R.drawable.play_icon);
                    } else {
                        mediaPlayer.start();
                        notifyBool = true;
                        createNotification();
                        playPause.setBackgroundResource(R.drawable.pause_icon);
                    }
                } else {
                    mediaPlayer.start();
                }
            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PopupMenu anchored to the timer button is built on every tap.
                popupMenu = new PopupMenu(context,
                        timerButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_minutes, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each item maps to a minute count passed to HandlerMethod, e.g. oneHour
                        // gives 60, then redButtonMethod swaps the buttons; an unmatched id does
                        // nothing.
                        switch (item.getItemId()) {
                            case R.id.twoMins:
                                HandlerMethod(2);

                                redButtonMethod();

                                break;
                            case R.id.fiveMins:
                                HandlerMethod(5);

                                redButtonMethod();

                                break;
                            case R.id.tenMins:
                                HandlerMethod(10);
                                redButtonMethod();

                                break;
                            case R.id.fifteenMins:
                                HandlerMethod(15);
                                redButtonMethod();

                                break;
                            case R.id.twentyMins:
                                HandlerMethod(20);
                                redButtonMethod();

                                break;
                            case R.id.twenryFiveMins:
                                HandlerMethod(25);
                                redButtonMethod();

                                break;
                            case R.id.thirtyMins:
                                HandlerMethod(30);
                                redButtonMethod();

                                break;
                            case R.id.fourtyMins:
                                HandlerMethod(40);
                                redButtonMethod();

                                break;
                            case R.id.oneHour:
                                HandlerMethod(60);
                                redButtonMethod();

                                break;
                            case R.id.twoHours:
                                HandlerMethod(120);
                                redButtonMethod();

                                break;
                            case R.id.fourHours:
                                HandlerMethod(240);
                                redButtonMethod();

                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show(); //showing popup menu

            }
        });

        // Shows the loaded interstitial and loads the next one; any exception is swallowed so ad
        // trouble does not stop the screen from opening.
        if (!FragmentRelaxingTracks.mIsPremium) {
            try {

                AdMobUtility.displayFullScreenAd();
                AdMobUtility.loadFullScreenAd(this);
            } catch (Exception exception) {

            }

            final AdView mAdView = (AdView) findViewById(R.id.ad_view);
            // The banner stays hidden until onAdLoaded makes it visible, so a failed request
            // leaves no empty space.
            mAdView.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    mAdView.setVisibility(View.VISIBLE);
                }

                private void showToast(String message) {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    showToast("Ad opened.");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to
                    // return
                    // to the app after tapping on an ad.
                    showToast("Ad closed.");
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    showToast("Ad left application.");
                }


            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);
        }

        //Seek Bar For Controlling Initial Volume
        final AudioManager audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);

        // The slider's range matches the music stream's volume steps, 0 to maxVolume, and starts
        // at the current level.
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
        // The listener is attached after setProgress, so the initial position does not trigger a
        // volume change.
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Every progress change sets the music stream volume directly; flags 0 means the
                // system volume panel is not shown.
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Analytics tracking is wrapped so any failure is ignored.
        try {

            GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
            googleAnalyticHelper.trackEvent("ArtisticActivity"
                    , "ArtisticActivity", "ArtisticActivity");
        } catch (Exception e) {

        }

    }

    /**
     * Creates and starts the birds track only when the title equals that literal text, ignoring
     * case; any other title does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void PlayMusic() {
        if (currentTrack.equalsIgnoreCase("Birds In The Garden")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.birds_in_the_garden);
            mediaPlayer.start();
        }
    }

    private void HandlerMethod(int minutes) {

        // Converts minutes to milliseconds: 15 minutes gives 15 × 60000 = 900000, and the largest
        // choice, 240, gives 14400000, well inside int range.
        int sec = 1000;
        int min = sec * 60;

        int waitingTime = minutes * min;


        // timeToWait must be set before timeRemaining, which builds its countdown from this value.
        timeToWait = waitingTime;
        timeRemaining();
        // The Handler is created from the menu click on the main thread, so handleMessage runs
        // there and may change views, which the Timer thread cannot.
        handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On firing, a playing track is paused, notifyBool cleared, the icon reset and the
                // notification cancelled; otherwise a toast is shown. In both cases the normal
                // timer button comes back.
                if (!mediaPlayer.equals(null)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        notifyBool = false;
                        playPause.setBackgroundResource(R.drawable.play_icon);
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                        createNotification();

                    } else {
                        Toast.makeText(context, "No Track Is Playing", Toast.LENGTH_SHORT).show();
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                    }

                }

            }
        };


        // A daemon Timer is created per selection and replaces the field's previous one.
        timer = new Timer("timerButton", true);

        // The task cancels its own Timer, making it one-shot and ending its thread, then signals
        // the handler; the handler field is read when the task runs, so it uses the most recently
        // created handler.
        class SleepTask extends TimerTask {
            @Override
            public void run() {
                timer.cancel();
                handler.sendEmptyMessage(0);
            }
        }

        // Runs the task once after waitingTime milliseconds.
        timer.schedule(new SleepTask(), waitingTime);


    }

    public void HandlerCheck() {
        if (handlerRunningBool) {

        }
    }


    /**
     * Builds a notification that reopens this activity with the same extras, so a tap returns to
     * the same track; Notification.Builder.build needs API 16, hence the Jelly Bean annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification() {

        Intent notificationIntent = new Intent(this,
                DetailActivity.class).putExtras(getIntent());
        // Using the current time, cast to int, as the request code makes each PendingIntent
        // distinct from earlier ones.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(), notificationIntent,
                0);

        Notification notification = new Notification.Builder(this)
                .setContentText(currentTrack)
                .setContentIntent(contentIntent)
                .setContentTitle("Just Relax")
                .setSmallIcon(R.drawable.play_icon)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A fixed id of 0 means each call replaces or cancels the same single notification.
        int notificationID = 0;
        if (notifyBool) {
            notificationManager.notify(notificationID, notification);
        } else if (!notifyBool) {
            notificationManager.cancel(notificationID);
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SettingsUtil.position = 1;
        if (!mediaPlayer.equals(null)) {
            // When playing, the player is stopped and released, the notification cancelled and
            // timeToWait cleared; in both branches "Check" is stored as "one" in MyPref and
            // NavigationDrawerActivity is started.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                notifyBool = false;
                createNotification();
                timeToWait = 0;


                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();


                editor.putString("Check", "one");
                // commit writes synchronously, so the value is stored before the next activity
                // starts.
                editor.commit();


                Intent intent = new Intent(this, NavigationDrawerActivity.class);

                startActivity(intent);
            } else {

                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();


                editor.putString("Check", "one");
                editor.commit();
                Intent intent = new Intent(this, NavigationDrawerActivity.class);

                startActivity(intent);

            }

        }

        // finish ends this activity, which leads to onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending pause task and the countdown so neither fires after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            cdt.cancel();
        }
        mediaPlayer.release();
    }


    /**
     * Counts down timeToWait milliseconds with one-second ticks, updating the time label on each
     * tick.
     */
    public void timeRemaining() {

        cdt = new CountDownTimer(timeToWait, 1000) {

            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into h:m:s; for 3725000 ms, seconds is 3725, minutes
                // 62 and hours 1, then minutes becomes 2 and seconds 5, giving 01:02:05.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;

                minutes = minutes % 60;
                seconds = seconds % 60;
                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : " + String.format("%02d", hours) +
                        ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            // Shows "Done!", resets timeToWait and hides the label three seconds later through a
            // new main-thread Handler.
            public void onFinish() {

                timeDisplay.setText("Done!");
                timeToWait = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeDisplay.setVisibility(View.GONE);
                    }
                }, 3000);
            }

        }.start();
    }

    /**
     * Hides the timer button so no second timer can be started while one runs; the red button only
     * shows a toast until the handler restores the normal button.
     */
    public void redButtonMethod() {

        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);
        timerRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Please Wait Untill The Time Finishes", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
