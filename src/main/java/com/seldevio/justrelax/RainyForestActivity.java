/*
 * Plays a looping rain track full screen, with a volume slider tied to the device music stream, a
 * play/pause toggle and a sleep timer that pauses the track after a chosen number of minutes.
 * notifyBool records whether the track counts as playing, and createNotification reads it to post
 * or cancel notification 0, so every play or pause path sets it first. Picking a duration runs
 * HandlerMethod, which starts the visible countdown through timeRemaining and schedules a
 * background Timer that messages a main-thread Handler to pause the track. redButtonMethod shows a
 * red timer button until that Handler restores the normal one.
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

public class RainyForestActivity extends AppCompatActivity {

    Button playPause, timerButton, timerRedButton;
    TextView timeDisplay;
    MediaPlayer mediaPlayer;
    /**
     * True while the track should be shown as playing; createNotification posts the notification
     * when it is true and cancels it when it is false.
     */
    boolean notifyBool = false;
    /**
     * Sleep duration in milliseconds; HandlerMethod sets it before timeRemaining reads it as the
     * countdown length, and it is reset to 0 when the countdown ends or on back.
     */
    int timeToWait = 0;
    /**
     * Null until the first timer choice, and replaced by a new Timer on each choice; onDestroy
     * uses its null check to decide whether the timers need cancelling.
     */
    Timer myTimer;
    /**
     * Drives the remaining-time text; timeRemaining assigns it before HandlerMethod assigns
     * myTimer, so a non-null myTimer means cdt is set too.
     */
    CountDownTimer cdt;
    PopupMenu popupMenu;
    FABRevealLayout fabRevealLayout;
    LinearLayout secondaryReveallayout;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window flag is set before the layout is inflated, so the screen opens without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_rainy_forest);

        //Checking If Premium User Or Not
        if (!FragmentRelaxingTracks.mIsPremium)
        {
            // Runs only for non-premium users; the empty catch means an ad failure never stops the
            // track from starting below.
            try {
                //Displaying Full Screen Ad
                AdMobUtility.displayFullScreenAd();
                AdMobUtility.loadFullScreenAd(this);

                final AdView mAdView = (AdView) findViewById(R.id.ad_view);
                // The banner stays hidden until onAdLoaded fires, so a failed load leaves no empty
                // ad area.
                mAdView.setVisibility(View.GONE);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }catch (Exception be){}
        }

        //Volume Controller
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The slider range is the music stream's own index range, so slider progress maps one to
        // one onto a volume step; for example, a maximum of 15 gives positions 0 to 15.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);

        // The listener is attached after setProgress, so placing the thumb at the current volume
        // does not write that volume back.
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume panel; this runs for
                // every progress change, not only when fromUser is true.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Analytics errors are swallowed so they cannot block setup of the player and buttons.
        try {
            //Triggering Event
            new GoogleAnalyticHelper().trackEvent("RainyForestActivity", "RainyForestActivity", "RainyForestActivity");
        }catch (Exception be){}


        //Initializing The Objects
        playPause = (Button) findViewById(R.id.play_pause_button);
        timerButton = (Button) findViewById(R.id.timer_button);
        timerRedButton = (Button) findViewById(R.id.timer_red_button);
        timeDisplay = (TextView) findViewById(R.id.time_display);
        mediaPlayer = MediaPlayer.create(this, R.raw.rain_music);
        // A freshly created player is not yet playing, so the else branch normally runs: it starts
        // the track and turns on looping. Both branches set notifyBool to true before
        // createNotification posts the notification.
        if (mediaPlayer.isPlaying())
        {
            notifyBool=true;
        }else{mediaPlayer.start();notifyBool=true;mediaPlayer.setLooping(true);}
        createNotification();
        // The pause icon is shown because the track is already running at this point.
        playPause.setBackgroundResource(R.drawable.pause_icon);


        //Play Pause On Click Listener
        playPause.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Toggles on isPlaying: pausing clears notifyBool and starting sets it, each
                // before createNotification, so the notification tracks the toggle and the icon
                // shows the opposite action.
                if(!mediaPlayer.equals(null))
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.pause();notifyBool=false;
                        createNotification();
                        playPause.setBackgroundResource(R.drawable.play_icon);

                    }else {mediaPlayer.start();notifyBool=true;
                        createNotification();
                    playPause.setBackgroundResource(R.drawable.pause_icon);
                    }
                }else {mediaPlayer.start();}
            }
        });



        //Timer Button OnClick Listener
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup anchored to the timer button is built on each tap, so no menu state
                // carries over between taps.
                popupMenu = new PopupMenu(RainyForestActivity.this, timerButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_minutes, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Each menu item maps to a fixed minute count passed to HandlerMethod,
                        // followed by redButtonMethod; an id not listed here starts no timer.
                        switch (id)
                        {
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
     * Converts minutes to milliseconds as 1000 × 60 × minutes; for example, the four-hour choice
     * gives 60000 × 240 = 14,400,000 ms, which fits in an int.
     */
    private void HandlerMethod(int minutes) {
         int sec = 1000;
         int min = (sec * 60);
         int waitingTime = min * minutes;
         // timeToWait must be set before timeRemaining runs, because the countdown reads its
         // length from this field.
         timeToWait = waitingTime;
         timeRemaining();
         // Created on the UI thread, so the Handler belongs to the main looper, and handleMessage
         // can update views even though the TimerTask below runs on the Timer's background thread.
         final Handler myHandler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(!mediaPlayer.equals(null))
                {
                    // If the track is playing it is paused, the icon and notification are updated
                    // and the normal timer button returns; otherwise a toast is shown and only the
                    // buttons are restored.
                    if (mediaPlayer.isPlaying())
                    {
                        // Paused rather than released so the player stays usable afterwards
                        mediaPlayer.pause();
                        notifyBool=false;
                        playPause.setBackgroundResource(R.drawable.play_icon);
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                        createNotification();

                    }else {Toast.makeText(RainyForestActivity.this,"No Track Is Playing", Toast.LENGTH_SHORT).show();timerRedButton.setVisibility(View.GONE);timerButton.setVisibility(View.VISIBLE);}
                }
            }
        };
        // The second argument makes the timer thread a daemon, so it does not keep the process
        // alive by itself.
        myTimer = new Timer("timerButton", true);
        class SleepTask extends TimerTask
        {
            @Override
            public void run()
            {
                // The task fires once; cancelling the Timer here ends its thread after this run.
                myTimer.cancel();
                myHandler.sendEmptyMessage(0);
            }
        };
        // Schedules a single run of the task after waitingTime milliseconds.
        myTimer.schedule(new SleepTask() , waitingTime);
    }




    //Notification Set
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification(){
        //Method To Show The Notification
        Intent intent = new Intent(this, RainyForestActivity.class);
        // The request code is the current time truncated to an int, so successive calls usually
        // get different request codes; tapping the notification opens this activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,  (int) System.currentTimeMillis(),intent, 0);
        Notification notification = new Notification.Builder(this)
                .setContentText("Rainy Forest Relaxation")
                .setContentIntent(pendingIntent)
                .setContentTitle("Just Relax")
                .setSmallIcon(R.drawable.play_icon)
                .build();
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //If notifyBool Is True Then We Will Create Notification And If False We Will Delete It
        if(notifyBool)
        {
            // Reusing id 0 makes notify replace any earlier notification from this screen, and
            // lets cancel(0) remove it.
            notificationManager.notify(0, notification);
        }else if(!notifyBool)
        {
            notificationManager.cancel(0);
        }
    }


    //OnBackPressed Method
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void  onBackPressed()
    {
        // If the track is playing it is stopped, released and its notification cancelled; a paused
        // player is left for onDestroy to release. Either way the navigation drawer screen is
        // started before finish.
        super.onBackPressed();
        if(!mediaPlayer.equals(null))
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();mediaPlayer.release();
                notifyBool=false;
                createNotification();
                timeToWait=0;
                startActivity(new Intent(this,NavigationDrawerActivity.class));

            }else {startActivity(new Intent(this,NavigationDrawerActivity.class));}
        }
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // cdt is cancelled only inside this check, which relies on HandlerMethod setting cdt
        // before myTimer.
        if (myTimer != null)
        {
            myTimer.cancel();
            cdt.cancel();
        }
        mediaPlayer.release();
    }
    public void timeRemaining()
    {
        // Counts down timeToWait in
        // intervals of 1 sec.
        cdt = new CountDownTimer(timeToWait, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into hours, minutes and seconds; for example,
                // 5,025,000 ms gives 5025 s, 83 min and 1 h, then 23 min and 45 s after the modulo
                // steps, shown as 01:23:45.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                minutes %= 60;
                seconds %= 60;
                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : "+ String.format("%02d",hours) + ":" + String.format("%02d",minutes) + ":" + String.format("%02d",seconds));
            }

            // When the task is over it will show "Done!" and hide the display 3 seconds later
            @Override
            public void onFinish() {
                timeDisplay.setText("Done!");
                // Resetting timeToWait marks that no countdown is active.
                timeToWait=0;
                // The delayed hide runs on a Handler made on the UI thread, so the display can be
                // changed from there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeDisplay.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }.start();
    }



    //Red Button Click Listener
    public void redButtonMethod()
    {
        // Hides the normal timer button so no second countdown can be chosen until the sleep
        // Handler shows it again.
        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);
        // Each call sets a new listener that only shows a toast, so a tap on the red button never
        // cancels the running timer.
        timerRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RainyForestActivity.this, "Please Wait Untill The Time Finishes", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
