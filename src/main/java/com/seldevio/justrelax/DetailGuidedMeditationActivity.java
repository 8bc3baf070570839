/*
 * Plays a looping nature sound on a detail screen, with a play/pause button, a sleep timer picked
 * from a popup menu, a volume slider, optional ads and a status notification. onCreate starts the
 * player, posts the notification and wires every listener. Each playback change sets notifyBool
 * first and then calls createNotification, which posts or clears notification 0 from that flag. A
 * timer choice runs HandlerMethod, which starts the on-screen countdown and a background Timer
 * whose task messages a Handler to pause playback on the UI thread. Back press stops playback,
 * writes a preference flag and opens NavigationDrawerActivity.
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

public class DetailGuidedMeditationActivity extends AppCompatActivity {
    TextView timeDisplay ;
    /**
     * Sleep duration in milliseconds, set by HandlerMethod and used by timeRemaining as the
     * countdown length; reset to 0 when the countdown finishes or on back press.
     */
    int timeToWait = 0 ;
    Timer timer ;
    CountDownTimer cdt ;
    /**
     * Key of the bundle the launching intent must carry; EXTRA_QUOTE inside it holds the track
     * title kept in currentTrack.
     */
    public static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS_LANDING" ;
    public static final String EXTRA_QUOTE = "TITLE_BUNDLE" ;
    public static final String EXTRA_ATTR = "SUBTITLE_BUNDLE" ;

    private String currentTrack ;
    private MediaPlayer mediaPlayer ;
    Context context ;
    Button playPause , timerButton , timerRedButton ;
    /**
     * True while playback runs; createNotification reads it to decide between posting and
     * cancelling notification 0.
     */
    boolean notifyBool = false ;
    boolean handlerRunningBool = false ;
    PopupMenu popupMenu ;
    Handler handler ;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_guided_meditation);
        context = this ;
        playPause = (Button) findViewById(R.id.play_pause_button1);
        timerButton = (Button) findViewById(R.id.timer_button1);
        timerRedButton = (Button) findViewById(R.id.timer_red_button1);
        timeDisplay = (TextView) findViewById(R.id.time_display1) ;

        // The launching intent must contain this bundle; if it is absent, bundle is null and the
        // next line throws.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_EXTRAS);
        currentTrack = bundle.getString(EXTRA_QUOTE);
        KenBurnsView kenBurnsView = (KenBurnsView) findViewById(R.id.kenburn_detailed_activity);
        kenBurnsView.setImageResource(R.drawable.birds_in_the_garden);

        // The image and sound are fixed resources here, whatever title currentTrack holds.
        mediaPlayer = MediaPlayer.create(this, R.raw.birds_in_the_garden);
        mediaPlayer.start();

        // If the first start has not made it play, start is called once more; both paths set
        // notifyBool and looping, so the notification posted next appears.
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
        // onclickPlayPause button
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mediaPlayer.equals(null)) {
                    // Toggles playback; each branch updates notifyBool before createNotification
                    // so the notification follows the player, then swaps the icon to the opposite
                    // action.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        notifyBool = false ;
                        createNotification();
                        playPause.setBackgroundResource(R.drawable.play_icon);
                    } else {
                        mediaPlayer.start();
                        notifyBool = true ;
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
                // A fresh popup is built on every click and anchored to the timer button.
                popupMenu = new PopupMenu(context , timerButton) ;
                popupMenu.getMenuInflater().inflate(R.menu.popup_minutes , popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Each menu item maps to a duration in minutes, e.g. fiveMins gives
                        // HandlerMethod(5), which waits 300000 ms; redButtonMethod then hides the
                        // timer button so no second timer can be chosen until this one fires.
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
                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Ads are shown only to non-premium users; any exception from the full-screen ad calls is
        // swallowed so the screen still opens.
        if (!FragmentRelaxingTracks.mIsPremium) {
            try {
                AdMobUtility.displayFullScreenAd();
                AdMobUtility.loadFullScreenAd(this);
            } catch (Exception createFullScreenAdException) {
            }
            final AdView mAdView = (AdView) findViewById(R.id.ad_view);
            // The banner stays hidden until onAdLoaded makes it visible, so a failed load leaves
            // no empty space.
            mAdView.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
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

                private void showToast(String message) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
        // The slider covers the music stream's range 0..max and starts at the current level; each
        // change sets the stream volume directly, with flags 0 so no system volume panel appears.
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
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
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
                    }
                });
        // Analytics errors are swallowed so tracking can never block the screen.
        try {
            GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
            googleAnalyticHelper.trackEvent("ArtisticActivity", "ArtisticActivity", "ArtisticActivity");
        } catch (Exception e) {
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void PlayMusic() {
        // A new player is created and started only for this exact title, ignoring case; any other
        // title leaves the player as it was.
        if (currentTrack.equalsIgnoreCase("Birds In The Garden")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.birds_in_the_garden);
            mediaPlayer.start();
        }
    }

    private void HandlerMethod(int minutes) {

        // Converts minutes to milliseconds: 15 gives 15*60*1000 = 900000; the largest menu choice,
        // 240, gives 14400000, well inside int range.
        int sec = 1000;
        int min = sec*60 ;
        int waitingTime = minutes*min ;
        timeToWait = waitingTime;
        // The countdown starts from the same timeToWait as the Timer below, so the display and the
        // pause end together.
        timeRemaining();

        // Created on the calling thread (the UI thread, since the menu click calls it), so
        // handleMessage may touch views while the Timer thread may not.
        handler = new Handler() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(!mediaPlayer.equals(null)){
                    // If audio is playing it is paused, the flag cleared and the notification
                    // cancelled; otherwise only a toast is shown. Both paths bring the normal
                    // timer button back.
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                        notifyBool = false ;
                        playPause.setBackgroundResource(R.drawable.play_icon);
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                        createNotification();

                    }else{
                        Toast.makeText(context , "No Track Is Playing" , Toast.LENGTH_SHORT).show();
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        // A daemon Timer, so its thread does not keep the process alive.
        timer = new Timer("timerButton"  , true);

        class SleepTask extends TimerTask {
            @Override
            public void run() {
                // The task cancels its own timer so the thread ends after this single run, then
                // posts empty message 0 to the UI-thread handler.
                timer.cancel();
                handler.sendEmptyMessage(0);
            }
        }

        timer.schedule(new SleepTask(), waitingTime);

    }

    public void HandlerCheck(){
        if(handlerRunningBool == true){
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification(){
        // Tapping the notification reopens this activity with the original extras; the request
        // code is the current time in milliseconds cast to int, so successive calls get different
        // codes.
        Intent intent = new Intent(this , DetailGuidedMeditationActivity.class).putExtras(getIntent());
        PendingIntent pendingIntent = PendingIntent.getActivity(this , (int)System.currentTimeMillis() , intent , 0);
        Notification notification = new Notification.Builder(this).
                setContentText(currentTrack)
                .setContentIntent(pendingIntent).setContentTitle("Just Relax").
                        setSmallIcon(R.drawable.play_icon).build();

        NotificationManager notificationManager = (NotificationManager)getSystemService(this.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL ;
        // Posting and cancelling both use id 0, so this screen shows at most one notification.
        if(notifyBool == true){
            notificationManager.notify(0 , notification);
        }else if(notifyBool == false){
            notificationManager.cancel(0);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed(){
        // Runs the default back handling first; finish() at the end closes this screen in every
        // case.
        super.onBackPressed();
        if(!mediaPlayer.equals(null)){
            if(mediaPlayer.isPlaying()){
                // Stop and release happen only while playing; a paused player is left for
                // onDestroy to release.
                mediaPlayer.stop();
                mediaPlayer.release();
                notifyBool = false ;
                createNotification();
                timeToWait = 0 ;

                final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = pref.edit();
                // Both branches store "Check" = "one" in MyPref, using commit (synchronous) before
                // NavigationDrawerActivity starts.
                editor.putString("Check" , "one");
                editor.commit();
                Intent intent = new Intent(this , NavigationDrawerActivity.class);
                startActivity(intent);
            }
            else{

                final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = pref.edit();
                editor.putString("Check" , "one");
                editor.commit();
                Intent intent = new Intent(this , NavigationDrawerActivity.class);
                startActivity(intent);
            }

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer and cdt are both set in HandlerMethod, so a non-null timer means cdt is non-null
        // too.
        if (timer != null) {
            timer.cancel();
            cdt.cancel();
        }
        mediaPlayer.release();
    }

    public void timeRemaining(){

        // Ticks once per second over timeToWait milliseconds.
        cdt = new CountDownTimer(timeToWait, 1000) {

            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into h:m:s, e.g. 3725000 ms becomes 3725 s, then 62
                // min, giving 1 h, 2 min, 5 s, shown as "01:02:05".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                int hours = minutes  / 60 ;
                minutes = minutes % 60;
                seconds = seconds % 60;
                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : "+String.format("%02d" , hours) + ":" + String.format("%02d" , minutes) + ":"+
                        String.format("%02d" , seconds));

            }

            public void onFinish() {
                timeDisplay.setText("Done!");
                timeToWait = 0 ;
                // "Done!" stays visible for 3 seconds before the display is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        timeDisplay.setVisibility(View.GONE);
                    }
                }, 3000);

            }
        }.start();

    }

    public void redButtonMethod(){
        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);
        // While the timer runs, the red button only shows a toast and does not cancel it; the
        // handler restores the normal button when the time ends.
        timerRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context , "Please Wait Untill The Time Finishes" , Toast.LENGTH_SHORT).show();
            }
        });
    };



}
