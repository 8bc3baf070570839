/*
 * Plays a looping chant track on a full-screen page and keeps a status-bar notification in step
 * with playback. onCreate sets up ads, a volume slider tied to the system music stream, a
 * play/pause toggle and a sleep-timer menu. Each playback change sets notifyBool and then calls
 * createNotification, which posts or clears notification 0 from that flag. Picking a duration
 * calls HandlerMethod, which starts an on-screen countdown and a background Timer whose task
 * messages a main-thread Handler to pause the track. redButtonMethod then swaps in a button that
 * only shows a toast until that Handler restores the timer button.
 */
package com.seldevio.justrelax;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.truizlop.fabreveallayout.FABRevealLayout;

import java.util.Timer;
import java.util.TimerTask;

public class OmChantingActivity extends AppCompatActivity {

    FABRevealLayout fabRevealLayout;
    PopupMenu popupMenu;
    LinearLayout secondaryReveallayout;
    /**
     * Created in onCreate from the raw chant resource and shared by the play/pause listener, the
     * sleep Handler, onBackPressed and onDestroy.
     */
    MediaPlayer mediaPlayer;
    Button playPause;
    Button timerButton;
    Button timerRedButton;
    /**
     * Rebuilt on each HandlerMethod call on the main thread, so messages sent from the Timer
     * thread are handled on the main thread, where views may be touched.
     */
    Handler handler;

    /**
     * Countdown length in milliseconds. HandlerMethod sets it before timeRemaining reads it, and
     * it is reset to 0 when the countdown ends or a playing track is stopped on back.
     */
    int timeToWait = 0;
    Timer timer;
    CountDownTimer cdt;
    /**
     * Read by createNotification, where true posts the notification and false cancels it, so it
     * must be set before each call.
     */
    boolean notifyBool = false;
    TextView timeDisplay;
    boolean handlerRunningBool = false;


    /**
     * Builds the screen, starts the track and attaches every listener. The API level requirement
     * matches the one on createNotification, which is called from here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_om_chanting);
        //SHOW AD
        if (FragmentRelaxingTracks.mIsPremium == false) {
            try {
                AdMobUtility.displayFullScreenAd();
                AdMobUtility.loadFullScreenAd(OmChantingActivity.this);
                final AdView mAdView = (AdView) findViewById(R.id.ad_view);
                mAdView.setVisibility(View.GONE);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        mAdView.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
            }
        }
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The slider's range equals the music stream's number of steps, so progress maps
        // one-to-one to volume. For a stream with a maximum of 15, dragging to 7 sets the volume
        // to 7.
        final SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
        // The listener is attached after setProgress, so setting the initial position does not
        // write back to the stream volume.
        volControl.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                        // Flags of 0 change the volume without showing the system volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
                    }
                });

        // Analytics errors are caught and ignored so tracking cannot block playback.
        try {

            GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
            googleAnalyticHelper.trackEvent("OmChantingActivity", "OmChantingActivity", "OmChantingActivity");
        } catch (Exception e) {

        }
        playPause = (Button) findViewById(R.id.play_pause_button);
        timerButton = (Button) findViewById(R.id.timer_button);
        timerRedButton = (Button) findViewById(R.id.timer_red_button);
        timeDisplay = (TextView) findViewById(R.id.time_display);

        // MediaPlayer.create returns an already prepared player, so start can be called on it
        // directly.
        mediaPlayer = MediaPlayer.create(OmChantingActivity.this, R.raw.om_chant);

        // Both branches set notifyBool to true, so the call below posts the notification. Only the
        // else branch starts the track and turns on looping.
        if (mediaPlayer.isPlaying()) {//if already playing, do nothing
            notifyBool = true;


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

                // The toggle decides by isPlaying. Pausing clears notifyBool and the notification
                // and shows the play icon, while resuming sets the flag, reposts the notification
                // and shows the pause icon.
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

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on each tap and anchored to the timer button.
                popupMenu = new PopupMenu(OmChantingActivity.this, timerButton);

// Inflate the menu resource file.
                popupMenu.getMenuInflater().inflate(R.menu.popup_minutes, popupMenu.getMenu());

// Set click listener.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
//Get the ID of the menu item.
                        int id = item.getItemId();
                        // Each entry passes its minute count to HandlerMethod and then hides the
                        // timer button behind the red one. The menu therefore cannot be reopened
                        // until the timer fires and the Handler shows the button again.
                        switch (id) {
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
                popupMenu.show();

            }
        });
    }

    /**
     * Converts minutes to milliseconds, starts the visible countdown, then schedules a one-shot
     * task for the same delay. For example, 25 minutes gives 25 × 60,000 = 1,500,000 ms, and the
     * largest menu value of 240 gives 14,400,000 ms, well within int range.
     */
    private void HandlerMethod(int minutes) {

        int min = 60 * 1000;
        int waitingTime = minutes * min;
        // Must be stored before timeRemaining runs, because the countdown reads this field rather
        // than a parameter.
        timeToWait = waitingTime;

        timeRemaining();

        handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // the player may already be released once the screen was left
                if (isFinishing()) {
                    return;
                }
                // If the timer fires during playback, the track is paused, the play icon and timer
                // button come back, and the notification is cleared. If the user had already
                // paused, only a toast is shown and the buttons are swapped back.
                if (!mediaPlayer.equals(null)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        notifyBool = false;
                        playPause.setBackgroundResource(R.drawable.play_icon);
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                        createNotification();
                    } else {
                        Toast.makeText(OmChantingActivity.this, "No Track Is Playing", Toast.LENGTH_SHORT).show();
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The true argument makes this a daemon thread. Its task runs off the main thread, so it
        // only sends a message instead of touching the player or views.
        timer = new Timer("timerButton", true);

        class SleepTask extends TimerTask {
            public void run() {
                // Cancelling from inside the task lets this single run finish and then ends the
                // Timer's thread.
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


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)//Assigned Api 16+ android 4.1+
    public void createNotification() {

        /* Create an Intent that will start the Menu-Activity. */
        Intent mainIntent = new Intent(OmChantingActivity.this, OmChantingActivity.class);
        // The request code is taken from the clock, so calls at different times request separate
        // PendingIntents. Tapping the notification reopens this activity.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(OmChantingActivity.this, (int) System.currentTimeMillis(), mainIntent, 0);

        final Notification notification = new Notification.Builder(OmChantingActivity.this)
                .setContentText("Om Chanting")
                .setContentIntent(mainPendingIntent)
                .setContentTitle("Just Relax")
                .setSmallIcon(R.drawable.play_icon)
                .build();


        // Notification id 0 is used for both notify and cancel, so every call replaces or removes
        // the same single entry.
        NotificationManager notificationManger =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//removed when the user taps it


        if (notifyBool == true) {
//IF playing,notification visibile
            notificationManger.notify(0, notification);
        } else if (notifyBool == false) {
// if stopped, not visible
            notificationManger.cancel(0);
        }
    }//notification Ended

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // After the default back handling, a playing track is stopped and released and its
        // notification cleared. In both branches the drawer screen is started and this activity
        // finished.
        super.onBackPressed();
        if (!mediaPlayer.equals(null)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                notifyBool = false;
                createNotification();
                timeToWait = 0;
                startActivity(new Intent(OmChantingActivity.this, NavigationDrawerActivity.class));
            } else {
                startActivity(new Intent(OmChantingActivity.this, NavigationDrawerActivity.class));
            }

        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer and cdt are both assigned in HandlerMethod, so a non-null timer means there is
        // also a countdown to cancel.
        if (timer != null) {
            timer.cancel();
            cdt.cancel();
        }
        // Frees the player when the activity is destroyed, which also covers exits other than the
        // back button.
        mediaPlayer.release();
    }

    /**
     * Ticks once a second for timeToWait ms, writing the remaining time as hours:minutes:seconds
     * into timeDisplay, then shows "Done!" at the end.
     */
    public void timeRemaining() {
        cdt = new CountDownTimer(timeToWait, 1000) {

            public void onTick(long millisUntilFinished) {

                // For example, 3,725,000 ms left gives seconds = 3725 % 60 = 5, minutes = 62 % 60
                // = 2 and hours = 1, shown as 01:02:05.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                // Hours are not wrapped, so the 240-minute option starts the display near
                // 04:00:00.
                int hours = (int) (millisUntilFinished / (1000 * 60 * 60));

                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : " + String.format("%02d", hours) + ":"
                        + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

            }

            // The countdown only changes text. Pausing the track and swapping the buttons is done
            // separately by the Handler from HandlerMethod, which is scheduled for the same delay.
            public void onFinish() {
                timeDisplay.setText("Done!");
                timeToWait = 0;
                // Hides the "Done!" label three seconds later. This Handler is created on the main
                // thread, where the countdown callbacks run.
                Handler handlerTime = new Handler();
                handlerTime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeDisplay.setVisibility(View.GONE);
                    }
                }, 3 * 1000);


            }

        }.start();
    }

    /**
     * Swaps the timer button for the red one, whose click only shows a toast. The Handler in
     * HandlerMethod reverses the swap when the timer fires.
     */
    public void redButtonMethod() {
        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);
        timerRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OmChantingActivity.this, "Please Wait Untill The Time Finishes", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
