/*
 * Plays one looping relaxing track on a full-screen screen, with a seek bar for media volume, a
 * play/pause button, a status-bar notification and a sleep timer that pauses playback. The shared
 * flag notifyBool mirrors whether music is playing, and createNotification posts or clears the
 * notification from it, so each play-state change sets the flag first and then calls it. Picking a
 * duration from the timer popup starts two clocks: a CountDownTimer that shows the time left, and
 * a background Timer whose task posts to a main-thread Handler that pauses the player. Banner and
 * full-screen ads are loaded only for non-premium users.
 */
package com.seldevio.justrelax;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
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

public class ConventActivity extends AppCompatActivity {
    MediaPlayer mediaPlayer;
    Button playPause;
    Button timerButton, timerRedButton;
    PopupMenu popupMenu;
    TextView timeDisplay;
    FABRevealLayout fabRevealLayout;
    LinearLayout secondaryReveallayout;
    /**
     * True while the track is meant to be playing; createNotification reads it to decide whether
     * to show or cancel the notification.
     */
    boolean notifyBool = false;
    /**
     * Sleep-timer length in milliseconds, set by HandlerMethod before timeRemaining reads it, and
     * reset to 0 when the countdown or back navigation ends it.
     */
    int timeToWait = 0;
    /**
     * Background timer for the pending pause; HandlerMethod replaces it on each call, and
     * onDestroy cancels it.
     */
    Timer timer;
    /**
     * On-screen countdown; it runs alongside timer, and onDestroy cancels it only when timer
     * exists.
     */
    CountDownTimer cdt;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; this must happen before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_convent);
        // Ad setup is wrapped in a try with an empty catch, so any failure there leaves the screen
        // without ads rather than stopping onCreate.
        if (!FragmentRelaxingTracks.mIsPremium) {
            try {
                AdMobUtility.displayFullScreenAd();
                AdMobUtility.loadFullScreenAd(ConventActivity.this);
                final AdView mAdView = (AdView) findViewById(R.id.ad_view);
                // The banner stays hidden until onAdLoaded fires, so no blank ad area shows if
                // loading fails.
                mAdView.setVisibility(View.GONE);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
            }
        }
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
        // The seek bar's range equals the music stream's volume steps, so its progress maps
        // directly to a volume index with no scaling.
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Flags of 0 change the volume without showing the system volume panel.
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        arg1,
                        0);
            }
        });
        try {
            new GoogleAnalyticHelper().trackEvent("ConventActivity", "ConventActivity", "ConventActivity");
        } catch (Exception e) {

        }
        playPause = (Button) findViewById(R.id.play_pause_button);
        timerButton = (Button) findViewById(R.id.timer_button);
        timerRedButton = (Button) findViewById(R.id.timer_red_button);
        timeDisplay = (TextView) findViewById(R.id.time_display);
        mediaPlayer = MediaPlayer.create(this, R.raw.convent_music);
        if (mediaPlayer.isPlaying()) {
            notifyBool = true;

        } else {
            mediaPlayer.start();
            notifyBool = true;
            mediaPlayer.setLooping(true);
        }
        // Runs after notifyBool is set, so the notification appears as playback starts.
        createNotification();
        playPause.setBackgroundResource(R.drawable.pause_icon);
        playPause.setOnClickListener(new View.OnClickListener() {
                                         @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                         @Override
                                         public void onClick(View v) {
                                             // Each branch sets notifyBool before
                                             // createNotification so the notification matches the
                                             // new play state, then swaps the button icon to the
                                             // action the next tap will take.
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
                                     }
        );
        timerButton.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View v) {
                                               popupMenu = new PopupMenu(ConventActivity.this, timerButton);
                                               popupMenu.getMenuInflater().inflate(R.menu.popup_minutes, popupMenu.getMenu());
                                               popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                                   @Override
                                                   public boolean onMenuItemClick(MenuItem item) {
                                                       // Each choice starts the sleep timer with that many
                                                       // minutes and then locks the timer button, so a
                                                       // second timer cannot be started while one is
                                                       // pending.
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
                                               popupMenu.show();
                                           }
                                       }
        );
    }

    // schedules a handler that pauses playback after that many minutes
    private void HandlerMethod(int minutes) {
        // The wait is built in milliseconds: for 5 minutes, min is 60000 and waitingTime is
        // 300000. The largest menu choice, 240 minutes, gives 14400000, well within int range.
        final int sec = 1000;
        int min = sec * 60;
        final int waitingTime = minutes * min;
        timeToWait = waitingTime;
        // Starts the visible countdown from the same timeToWait, so display and pause run for the
        // same length.
        timeRemaining();

        // Created on the main thread from a menu click, so this Handler handles messages there;
        // the Timer thread can signal it without touching views itself.
        final Handler handler = new Handler() {
            @Override
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When the timer fires it pauses a playing track and clears the notification;
                // either way it hides the red button and shows the normal timer button again,
                // which lets the user set a new timer.
                if (!mediaPlayer.equals(null)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        notifyBool = false;
                        playPause.setBackgroundResource(R.drawable.play_icon);
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                        createNotification();
                    } else {
                        Toast.makeText(ConventActivity.this, "No Track Is Playing", Toast.LENGTH_SHORT).show();
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // The second argument makes the timer thread a daemon, so it does not keep the process
        // alive.
        timer = new Timer("timerButton", true);
        class SleepTask extends TimerTask {
            @Override
            public void run() {
                // The timer runs just one task, so cancelling it here ends its thread once the
                // task has run; the message is then sent to the main-thread Handler.
                timer.cancel();
                handler.sendEmptyMessage(0);
            }
        }
        timer.schedule(new SleepTask(), waitingTime);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification() {
        // Tapping the notification reopens this activity.
        Intent intent = new Intent(ConventActivity.this, ConventActivity.class);
        // The request code comes from the current time, so calls made at different times usually
        // give different request codes rather than reusing an earlier pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(ConventActivity.this, (int) System.currentTimeMillis(), intent, 0);

        Notification noti = new Notification.Builder(ConventActivity.this)
                .setContentText("Convent Pleasance")
                .setContentIntent(pendingIntent)
                .setContentTitle("Just Relax")
                .setSmallIcon(R.drawable.play_icon)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        if (notifyBool) {
            // Notification id 0 is reused, so each post replaces the previous one and cancel(0)
            // removes it.
            notificationManager.notify(0, noti);
        } else if (!notifyBool) {
            notificationManager.cancel(0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only a playing player is stopped, released and has its notification cleared; in both
        // cases the app returns to NavigationDrawerActivity and this activity finishes.
        if (!mediaPlayer.equals(null)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                notifyBool = false;
                createNotification();
                timeToWait = 0;
                startActivity(new Intent(ConventActivity.this, NavigationDrawerActivity.class));
            } else {
                startActivity(new Intent(ConventActivity.this, NavigationDrawerActivity.class));
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending sleep timer and countdown so neither fires after the activity is gone.
        if (timer != null) {
            timer.cancel();
            cdt.cancel();
        }
        mediaPlayer.release();
    }

    public void timeRemaining() {
        // Ticks every second from timeToWait down to zero.
        cdt = new CountDownTimer(timeToWait, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into h:m:s; for 3725000 ms, seconds is 3725,
                // minutes 62, hours 1, then minutes 2 and seconds 5, shown as 01:02:05.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                minutes = minutes % 60;
                seconds = seconds % 60;
                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : " + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            public void onFinish() {
                // Shows "Done!" for three seconds, then hides the display through a delayed post.
                timeDisplay.setText("Done!");
                timeToWait = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        timeDisplay.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }.start();
    }

    public void redButtonMethod() {
        // Swaps the timer button for the red one, which only shows a toast, so the popup cannot be
        // opened while a timer runs; the Handler in HandlerMethod swaps them back.
        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);
        timerRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ConventActivity.this, "Please Wait Untill The Time Finishes", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
