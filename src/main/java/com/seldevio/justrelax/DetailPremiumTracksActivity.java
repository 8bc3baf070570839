/*
 * Plays a track file from the public Downloads folder on loop, with play/pause, a sleep timer, a
 * volume slider, a status notification and, for non-premium users, ads. onCreate reads the
 * launching bundle, prepares and starts the MediaPlayer and wires the controls; each play or pause
 * sets notifyBool and calls createNotification, which posts or cancels notification 0 to match. A
 * timer choice runs HandlerMethod, which starts the visible countdown and a background Timer whose
 * task messages a Handler that pauses playback. onBackPressed stops the player and opens
 * NavigationDrawerActivity, and onDestroy cancels the timers and releases the player.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class DetailPremiumTracksActivity extends AppCompatActivity {


    //Fields
    private String currentTrack;
    /**
     * Created and prepared in onCreate; the click listener, the timer Handler, onBackPressed and
     * onDestroy all act on this one instance.
     */
    private MediaPlayer mediaPlayer;
    Button playPause, timerButton, timerRedButton;
    TextView timeDisplay;
    Context context;
    Handler handler;
    /**
     * Sleep-timer length in milliseconds, set by HandlerMethod before timeRemaining reads it, and
     * reset to 0 when the countdown ends or on back press.
     */
    int timeToWait = 0;
    /**
     * Background Timer and on-screen CountDownTimer for the sleep timer; both are assigned
     * together in HandlerMethod, so onDestroy cancels cdt only when timer is set.
     */
    Timer timer;
    CountDownTimer cdt;
    /**
     * Whether the notification should be showing; createNotification posts it when true and
     * cancels it when false, so set this before calling it.
     */
    boolean notifyBool = false;
    /**
     * Key names for the bundle the launching screen sends; "TITLE_BUNDLE" and
     * "BUNDLE_EXTRAS_LANDING" are the same strings the list fragments use.
     */
    public static final String EXTRA_QUOTE = "TITLE_BUNDLE";
    public static final String EXTRA_ATTR = "SUBTITLE_BUNDLE";
    public static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS_LANDING";
    PopupMenu popupMenu;
    /**
     * Read only by HandlerCheck.
     */
    boolean handlerRunningBool = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_guided_meditation);

        context = this;
        playPause = (Button) findViewById(R.id.play_pause_button1);
        timerButton = (Button) findViewById(R.id.timer_button1);
        timerRedButton = (Button) findViewById(R.id.timer_red_button1);
        timeDisplay = (TextView) findViewById(R.id.time_display1);

        // The bundle must hold the title, "TRACK_NAME" and "ICON" entries; a missing bundle makes
        // the getString call below throw.
        Bundle currentBundle = getIntent().getBundleExtra(BUNDLE_EXTRAS);
        currentTrack = currentBundle.getString(EXTRA_QUOTE);
        // Builds the file name from the bundle, e.g. a TRACK_NAME of "rain" gives
        // "just-relax-rain", looked up directly under Downloads.
        String trackName = "just-relax-" + currentBundle.getString("TRACK_NAME");


        //Load Artistic Imgage to view
        KenBurnsView artisticImage = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
        artisticImage.setImageResource(currentBundle.getInt("ICON"));

        //Initilize Music from the downloads folder
        try {
            mediaPlayer = new MediaPlayer();
            // prepare() loads the file synchronously, so start() right after is valid; a missing
            // or unreadable file throws IOException instead.
            mediaPlayer.setDataSource(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + trackName);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Track Is Not Downloaded", Toast.LENGTH_SHORT).show();
            // Leaves the screen and returns so the rest of onCreate, which needs a prepared
            // player, is skipped.
            onBackPressed();
            return;
        }
        mediaPlayer.start();

        //Initilize GoogleAnalystics
        try {
            GoogleAnalyticHelper gh = new GoogleAnalyticHelper();
            // Analytics failures are swallowed so they cannot stop playback setup.
            gh.trackEvent("DetailPremiumTracksActivity", "DetailPremiumTracksActivity", this.currentTrack);
        } catch (Exception e) {

        }

        // Initilize notification
        if (mediaPlayer.isPlaying()) {
            notifyBool = true;
            mediaPlayer.setLooping(true);
        } else {
            mediaPlayer.start();
            notifyBool = true;
            mediaPlayer.setLooping(true);
        }


        createNotification();
        playPause.setBackgroundResource(R.drawable.pause_icon);

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and keeps the notification and button icon in step: pausing
                // cancels the notification and shows the play icon, resuming posts it and shows
                // the pause icon.
                if (!mediaPlayer.equals(null)) {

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


        //set onClickListerner on timer button
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupMenu = new PopupMenu(context, timerButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_minutes, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        /**
                         * Method switch for various minutes switches
                         */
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

                        // Returning false leaves the click unconsumed by this listener.
                        return false;
                    }
                });

                popupMenu.show();
            }
        });

        //AD MOB CODE
        if (!FragmentRelaxingTracks.mIsPremium) {
            try{
                AdMobUtility.displayFullScreenAd();
                AdMobUtility.loadFullScreenAd(this);
            }catch (Exception e){

            }
            final AdView mAdView = (AdView)findViewById(R.id.ad_view);
            // The banner stays hidden until onAdLoaded makes it visible, so a failed load leaves
            // no empty space.
            mAdView.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
                private void showToast(String message) {
                }

                @Override
                public void onAdLoaded() {

                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    showToast("Ad opened.");
                }

                @Override
                public void onAdClosed() {
                    showToast("Ad closed.");
                }

                @Override
                public void onAdLeftApplication() {
                    showToast("Ad left application.");
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


        }

        /**
         * To handline volume control seekbar
         */

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
        volControl.setMax(maxVolume);
        // The slider works in the music stream's own volume steps, from 0 to the stream maximum,
        // starting at the current level.
        volControl.setProgress(curVolume);

        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        //Google Analystics
        try {
            GoogleAnalyticHelper gh = new GoogleAnalyticHelper();
            gh.trackEvent("ArtisticActivity", "ArtisticActivity", "ArtisticActivity");
        } catch (Exception e) {

        }
    }

    /**
     * Play Music
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void PlayMusic() {

        // Plays a bundled raw resource instead of the downloaded file, and only when the title
        // matches "Birds In The Garden" ignoring case.
        if (currentTrack.equalsIgnoreCase("Birds In The Garden")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.birds_in_the_garden);
            mediaPlayer.start();
        }
    }

    /**
     *
     * @param minutes
     * This method is responsible for introducting values using handler and timertask
     */
    private void HandlerMethod(int minutes) {

        // Converts minutes to milliseconds: 5 minutes gives 5 * 60 * 1000 = 300000.
        int sec = 1000;
        int min = sec * 60;

        int waitingTime = minutes * min;

        timeToWait = waitingTime;//Setting waiting time  to time remaining
        // Starts the visible countdown before the background timer so both run for the same
        // length.
        timeRemaining();

        //Handler Class to aquire task similar of threads
        handler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (!mediaPlayer.equals(null)) {

                    if (mediaPlayer.isPlaying()) {
                        // When the timer fires during playback it pauses, cancels the notification
                        // and restores the normal timer button; otherwise it only restores the
                        // button.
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

        //Initializing timertask
        timer = new Timer("timerButton", true);
        class SleepTask extends TimerTask {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer thread after this single run.
                timer.cancel();
                handler.sendEmptyMessage(0);

            }
        }
        timer.schedule(new SleepTask(), waitingTime);


    }

    public void HandlerCheck() {
        if (handlerRunningBool) {

        }
    }

    /**
     * Initializing notificaion
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification() {

        // Carries the original extras so tapping the notification reopens this screen with the
        // same track bundle.
        Intent intent = new Intent(this, DetailPremiumTracksActivity.class).putExtras(getIntent());

        // The current time as request code gives each call its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);


        Notification notification = new Notification.Builder(this)
                .setContentText(currentTrack)
                .setContentIntent(pendingIntent)
                .setContentTitle("Just Relax")
                .setSmallIcon(R.drawable.play_icon)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (notifyBool) {
            // Every post and cancel uses id 0, so a new post replaces the old notification and
            // cancel removes it.
            notificationManager.notify(0, notification);
        } else if (!notifyBool) {
            notificationManager.cancel(0);
        }
    }


    /**
     * To implement action on back pressed
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        super.onBackPressed();
        // Sets a static field read elsewhere before leaving this screen.
        SettingsUtil.position = 2;
        if (!mediaPlayer.equals(null)) {

            // When playing, the player is stopped and released and the notification cancelled;
            // both branches store "Check" = "one" in "MyPref" and open NavigationDrawerActivity.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                notifyBool = false;
                createNotification();
                timeToWait = 0;

                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("Check", "one");
                editor.commit();

                Intent i = new Intent(this, NavigationDrawerActivity.class);

                startActivity(i);


            } else {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("Check", "one");
                editor.commit();

                Intent i = new Intent(this, NavigationDrawerActivity.class);

                startActivity(i);
            }
        }


        // Closes this screen after the navigation activity is started.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer and cdt are both assigned in HandlerMethod, so when no sleep timer was set neither
        // is cancelled.
        if (timer != null) {
            timer.cancel();
            cdt.cancel();
        }
        mediaPlayer.release();
    }

    //Countdown timer for on time decrease of time remaining
    public void timeRemaining() {
        // Ticks once per second over timeToWait milliseconds and shows the remaining time.
        cdt = new CountDownTimer(timeToWait, 1000) {

            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into fields: 3725000 ms gives 3725 s, 62 min, 1 h,
                // then 2 min and 5 s after the modulo, shown as "01:02:05".
                int seconds = (int) (millisUntilFinished / 1000);

                int minutes = seconds / 60;
                int hours = minutes / 60;

                minutes = minutes % 60;
                seconds = seconds % 60;


                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : " + String.format("%02d", hours)
                        + ":" + String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));

            }

            public void onFinish() {

                // Shows "Done!" for three seconds, then hides the display.
                timeDisplay.setText("Done!");
                timeToWait = 0;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        timeDisplay.setVisibility(View.GONE);
                    }
                }, 3000);

            }
        }.start();
    }

    public void redButtonMethod() {

        // Swaps the timer button for the red one, so no second timer can be chosen; the timer
        // Handler swaps them back when time runs out.
        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);
        timerRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Please Wait Untill The Time Finishes", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
