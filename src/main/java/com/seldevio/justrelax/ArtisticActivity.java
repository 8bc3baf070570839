/*
 * Plays a looping forest soundtrack with a volume slider and a sleep timer, and lets the user
 * build named playlists in which each track has a chosen hour-and-minute duration. onCreate starts
 * the looping MediaPlayer and wires play/pause and the sleep popup. HandlerMethod turns a popup
 * choice into a one-shot background Timer that posts to a main-thread Handler to pause playback,
 * while timeRemaining shows the countdown. Playlist building chains dialogs: the name goes into
 * OrderTable, and dateTimePicker stores picked tracks and their times through ProductTable. A
 * MusicService bound in onStart plays playlist tracks, and MyCountDownTimer times each track while
 * adding up the time spent listening.
 */
package com.seldevio.justrelax;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seldevio.justrelax.adapters.AudioAdapter;
import com.seldevio.justrelax.adapters.PlayListAdapter;
import com.seldevio.justrelax.custom.utility;
import com.seldevio.justrelax.model.AudioTable;
import com.seldevio.justrelax.model.DataBaseHelper;
import com.seldevio.justrelax.model.DatabaseManager;
import com.seldevio.justrelax.model.HistoryModel;
import com.seldevio.justrelax.model.OrderTable;
import com.seldevio.justrelax.model.PlaylistModel;
import com.seldevio.justrelax.model.ProductTable;
import com.seldevio.justrelax.model.trackModel;
import com.seldevio.justrelax.service.MusicController;
import com.seldevio.justrelax.service.MusicService;
import com.truizlop.fabreveallayout.FABRevealLayout;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements MediaPlayerControl so the activity itself can be handed to MusicController in
 * setController. The control answers are the fixed values defined near the end of the class, not
 * values read from the service. The OnClickListener and OnItemSelectedListener methods have empty
 * bodies.
 */
public class ArtisticActivity extends AppCompatActivity implements MediaController.MediaPlayerControl, View.OnClickListener, AdapterView.OnItemSelectedListener {
    Context context;
    TextView text;

    Spinner audioSpinner;
    Button createBtn;

    TimePickerDialog timePickerDialog;

    DataBaseHelper dbHelper;
    OrderTable orderTable;
    /**
     * dateTimePicker fills CalendarHour and CalendarMinute with the current hour of day and minute
     * each time the picker opens.
     */
    int CalendarHour, CalendarMinute, CalendarSec;
    Calendar calendar;
    TextView timeDisplay;

    TextView textPlaylist;
    TextView playlistAudioName;
    Timer timerOne;
    Timer sleepTimer;
    /**
     * The on-screen sleep countdown built by timeRemaining; onDestroy cancels it together with
     * sleepTimer.
     */
    CountDownTimer cdt;
    /**
     * Holds the name of a track whose time is being changed from TrackAdapter's watch button.
     * onTimeSet deletes that stored row before the re-timed entry is added, and cancelling the
     * picker resets it to null.
     */
    String retimedTrack;

    Handler handler;
    /**
     * Sleep delay in milliseconds. HandlerMethod sets it before calling timeRemaining, because the
     * countdown reads it as its length. It is reset to 0 when the countdown finishes or the back
     * button stops playback.
     */
    int timeToWait;

    /**
     * True while the forest soundtrack plays. createNotification posts the notification when this
     * is true and cancels it when false, so callers set the flag before calling it.
     */
    boolean notifyBool = false;
    Button timerButton;
    Button timerRedButton;

    RecyclerView track;
    boolean handlerRunningBool = false;

    RelativeLayout createPlaylist;
    RelativeLayout EndAudio;
    RelativeLayout timerLayout;
    Button playPause;
    RelativeLayout timer;
    RelativeLayout relLayout;
    RelativeLayout createPlayList;
    RelativeLayout playAudioLayout;
    RelativeLayout timePlaylist;

    ImageView playAudio;
    ImageView overFlowImage;

    private MusicController controller;


    Toolbar toolbar;
    PopupMenu popupMenu;

    MediaPlayer mediaPlayer;
    Intent playbackServiceIntent;

    /**
     * Set by onPause; onResume rebuilds the controller when it finds this true.
     */
    private boolean paused = false;
    /**
     * When true, songPicked, playNext and playPrev rebuild the controller and then clear the flag.
     */
    private boolean playbackPaused = false;
    private double startTime = 0;

    private static final String FORMAT = "%02d:%02d:%02d";
    LinearLayout secondaryReveallayout;
    FABRevealLayout fabRevealLayout;
    String endMeditationTime, startMeditationTime;
    utility util = new utility();
    ArrayList<HistoryModel> historyList = new ArrayList();

    /**
     * Either flag makes the running MyCountDownTimer cancel itself on its next tick and record the
     * time spent.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the current track's countdown, updated on every tick. playMusic
     * restarts a fresh timer from this value after a pause.
     */
    private long timeRemaining = 0;
    /**
     * Running total built from util.meditatedTime over each start-to-stop span of the playlist
     * countdown.
     */
    int totalMeditationTime;

    final String paths[] = {"Meditation Music", "Original", "Natural Harmony", "Flute Rain", "Ocean Meditation", "Celestrial piano",
            "Original", "Natural Harmony", "Flute Rain", "Ocean Meditation"};

    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Index of the current entry in the list given to playNextPlaylist. It is pre-incremented each
     * time a track ends.
     */
    int i = 0;
    /**
     * Player for playNextPlaylist. It is created on the first call and replaced for every
     * following track.
     */
    MediaPlayer mp;

    /**
     * Shared list of picked tracks shown by TrackAdapter. dateTimePicker appends to it, and the
     * SAVE handler trims it, stores it and clears it.
     */
    final ArrayList<trackModel> trackModels = new ArrayList<>();

    /**
     * Names of the tracks most recently passed to setupMediaPlayerPlalist; the list is rebuilt on
     * every call.
     */
    private ArrayList<String> urlPlaylist = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Here we are initializing the Display Setting which allow application to fill up the entire screen area of the phone
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_artistic);

//        checking whether the database exists
        if (!DataBaseHelper.doesDatabaseExist(this, "Cibo.db")) {
            // The check result is only logged; both branches go on to construct the same
            // DataBaseHelper below.
            Log.e("DB", "Database does not exist, creating ...");
        } else {
            Log.e("DB", "Database already  exist");
        }

        //db is initialized here
        dbHelper = new DataBaseHelper(this);
        // Registered here, before this activity constructs any OrderTable or ProductTable.
        DatabaseManager.initializeInstance(dbHelper);

        // Ads are set up only for non-premium users. Any exception from ad setup is swallowed so
        // the screen still loads.
        if (!FragmentRelaxingTracks.mIsPremium) {
            try {
                //display fullscreen ad here
                AdMobUtility.displayFullScreenAd();
                //load fullscreen ad here
                AdMobUtility.loadFullScreenAd(this);

                // Init banner ads  here
                final AdView mAdView = (AdView) findViewById(R.id.ad_view);
                // The banner stays hidden until onAdLoaded reports an ad, so an empty ad slot
                // never takes up space.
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


//        Volume Control Code
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range is set to the stream's own maximum, so progress maps one-to-one onto
        // the volume index. For example, with a maximum of 15, dragging to 7 sets index 7.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar volControl = (SeekBar) findViewById(R.id.volSeek);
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

                // Flag 0 changes the music stream volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);

            }
        });
//     Volume Control Code Ends  here


        // GOOGLE ANALYTICS event tracking for this screen
        try {
            // Analytics failures are ignored so tracking can never stop the screen from opening.
            GoogleAnalyticHelper GA = new GoogleAnalyticHelper();
            GA.trackEvent("ArtisticActivity", "ArtisticActivity", "ArtisticActivity");
        } catch (Exception e) {
        }

        playPause = (Button) findViewById(R.id.play_pause_button);
        timerButton = (Button) findViewById(R.id.timer_button);
        timerRedButton = (Button) findViewById(R.id.timer_red_button);
        timeDisplay = (TextView) findViewById(R.id.time_display);
        createPlaylist = (RelativeLayout) findViewById(R.id.createPlayList);
        playAudio = (ImageView) findViewById(R.id.playAudio);
        text = (TextView) findViewById(R.id.text);

        orderTable = new OrderTable();
        createPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPlayList();
            }
        });

//        mediaPlayer and it properties
        mediaPlayer = MediaPlayer.create(this, R.raw.autumn_forest_music);
        // A freshly created player is not yet playing, so the else branch runs: it starts
        // playback, sets the notify flag and loops the track.
        if (mediaPlayer.isPlaying()) {
            notifyBool = true;
        } else {
            mediaPlayer.start();
            notifyBool = true;
            mediaPlayer.setLooping(true);
        }
        createNotification();

        // toggling the play and pause icon
        playPause.setBackgroundResource(R.drawable.pause_icon);
        // Each tap toggles playback. If playing, it pauses, clears notifyBool, cancels the
        // notification and shows the play icon. Otherwise it resumes, sets notifyBool, reposts the
        // notification and shows the pause icon.
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


// checking whenther the media player is empty
                if (!mediaPlayer.equals(null)) {

//                    Here we checking whether the audio is playing on MediaPlayer
                    if (mediaPlayer.isPlaying()) {
//                        Now the audio is getting paused
                        mediaPlayer.pause();

                        notifyBool = false;
                        createNotification();

                        playPause.setBackgroundResource(R.drawable.play_icon);
                    } else {
//now the audio is getting played here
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


//        sleep timer popup: pauses the audio after the chosen number of minutes
        timerButton.setOnClickListener(new View.OnClickListener() {
            // The popup is rebuilt on each tap and anchored to the timer button. Choosing an entry
            // starts the sleep timer and swaps in the red button.
            @Override
            public void onClick(View v) {

                popupMenu = new PopupMenu(ArtisticActivity.this, timerButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_minutes, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each menu id maps to a number of minutes. For example, fifteenMins calls
                        // HandlerMethod(15), which waits 900000 ms; fourHours gives 14400000 ms,
                        // still well within int range.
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


                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }

        });


    }


    /**
     * Converts minutes to milliseconds: for example, 5 minutes becomes 5 × 60 × 1000 = 300000. The
     * value is stored in timeToWait before timeRemaining runs, so the visible countdown and the
     * pause happen after the same delay.
     */
    private void HandlerMethod(int minutes) {
        int sec = 1000;
        int min = sec * 60;
        int waitingTime = minutes * min;
        timeToWait = waitingTime;

        timeRemaining();

        // A Handler created without a Looper binds to the calling thread, which here is the main
        // thread handling the menu click. That lets the Timer thread below safely touch the player
        // and views through it.
        handler = new Handler() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                // When the delay ends, a playing soundtrack is paused, the play icon and normal
                // timer button are restored, and the notification is cancelled. If nothing is
                // playing, the user gets a toast and only the buttons are restored.
                if (!mediaPlayer.equals(null)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        notifyBool = false;
                        playPause.setBackgroundResource(R.drawable.play_icon);
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                        createNotification();
                    } else {
                        Toast.makeText(ArtisticActivity.this, "No Track Is Playing", Toast.LENGTH_SHORT).show();
                        timerRedButton.setVisibility(View.GONE);
                        timerButton.setVisibility(View.VISIBLE);
                    }
                }


            }

        };


        // A new daemon Timer is made on every call. Being a daemon thread, it does not keep the
        // process alive on its own.
        sleepTimer = new Timer("timerButton", true);

        // One-shot task: it cancels its own Timer so the thread ends, then hands control to the
        // main-thread handler with an empty message.
        class SleepTask extends TimerTask {
            @Override
            public void run() {
                sleepTimer.cancel();
                handler.sendEmptyMessage(0);

            }
        }

        // Runs once after waitingTime milliseconds.
        sleepTimer.schedule(new SleepTask(), waitingTime);
    }

    public void HandlerCheck() {
        if (handlerRunningBool) {

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void createNotification() {


        // Tapping the notification reopens this activity.
        Intent intent = new Intent(this, ArtisticActivity.class);

        // The request code comes from the current time cast to int, so each call's PendingIntent
        // gets a request code that differs from the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
        // The notification always carries the same fixed title and text, whatever is playing.
        Notification notification = new Notification.Builder(this)

                .setContentText("Autumn Forest Relaxation")
                .setContentIntent(pendingIntent)
                .setContentTitle("Just Relax")
                .setSmallIcon(R.drawable.play_icon).build();


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 0 is used both to post and to cancel, so a new post replaces the previous
        // notification instead of stacking.
        if (notifyBool) {
            notificationManager.notify(0, notification);
        } else if (!notifyBool) {
            notificationManager.cancel(0);

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // The player is stopped and released only if it is playing. Either way the user is sent to
        // NavigationDrawerActivity, and this activity then finishes.
        super.onBackPressed();

        if (!mediaPlayer.equals(null)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                notifyBool = false;
                createNotification();
                timeToWait = 0;
                startActivity(new Intent(ArtisticActivity.this, NavigationDrawerActivity.class));
            } else {
                startActivity(new Intent(ArtisticActivity.this, NavigationDrawerActivity.class));

            }
        }
        finish();


    }

    public void timeRemaining() {
        // Counts down timeToWait, ticking once a second to refresh the remaining time shown on
        // screen.
        cdt = new CountDownTimer(timeToWait, 1000) {

            public void onTick(long millisUntilFinished) {


                // Splits the remaining milliseconds into whole hours, minutes and seconds. For
                // example, 3725000 ms gives 3725 s, 62 min and 1 h.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;


                // Taking the remainders gives 5 s and 2 min, so the display shows "01:02:05".
                seconds = seconds % 60;
                minutes = minutes % 60;

                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setText("TIME REMAINING : " + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

            }

            // Shows "Done!", resets timeToWait, and hides the label three seconds later.
            public void onFinish() {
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

        // Hides the normal timer button while a sleep timer runs. The red button's only action is
        // a toast, so a second timer cannot be started until the handler restores the normal
        // button.
        timerButton.setVisibility(View.GONE);
        timerRedButton.setVisibility(View.VISIBLE);

        timerRedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(ArtisticActivity.this, "Please Wait Until The Time Finishes", Toast.LENGTH_SHORT).show();
            }
        });

    }


    public void createPlayList() {
        // Opens the first of a chain of dialogs. The list of playlists leads to a name dialog,
        // then the tracks of that playlist, then the audio chooser; each step dismisses the dialog
        // before it.
        final Dialog dialog = new Dialog(ArtisticActivity.this);
        dialog.setContentView(R.layout.create_playlist_dailog);
        TextView finish = (TextView) dialog.findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RecyclerView musicRecycler = (RecyclerView) dialog.findViewById(R.id.playListNameRecycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Existing playlist names are read from OrderTable through retriveList().
        PlayListAdapter adapter = new PlayListAdapter(ArtisticActivity.this, dialog, retriveList());

        musicRecycler.setLayoutManager(layoutManager);
        musicRecycler.setAdapter(adapter);
        createBtn = (Button) dialog.findViewById(R.id.createBtn);

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list dialog is dismissed and replaced by the name-entry dialog built below.
                dialog.dismiss();
                final Dialog dialog = new Dialog(ArtisticActivity.this);
                dialog.setContentView(R.layout.create_list_name);

                TextView Ok = (TextView) dialog.findViewById(R.id.Ok);
                TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
                final EditText playListName = (EditText) dialog.findViewById(R.id.playListName);
                PlaylistModel playlistModel = new PlaylistModel();

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                Ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Names that are empty or only whitespace are rejected with a toast.
                        // Otherwise the trimmed name is inserted into OrderTable as a new
                        // playlist.
                        if (playListName.getText().toString().trim().length() > 0) {
                            playlistModel.setPlaylistname(playListName.getText().toString().trim());
                            orderTable.insertOrders(playlistModel);

                            final Dialog dialog = new Dialog(ArtisticActivity.this);
                            dialog.setContentView(R.layout.select_track_dialog);
                            track = (RecyclerView) dialog.findViewById(R.id.playlist);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ArtisticActivity.this, LinearLayoutManager.VERTICAL, false);
                            // The track dialog shows the activity's shared trackModels list, so
                            // tracks picked earlier in this activity and not yet saved appear here
                            // as well.
                            final TrackAdapter adapter = new TrackAdapter(ArtisticActivity.this, dialog, trackModels, playListName.getText().toString());
                            track.setLayoutManager(layoutManager);
                            track.setAdapter(adapter);

                            TextView SAVE = (TextView) dialog.findViewById(R.id.SAVE);
                            TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
                            SAVE.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    dialog.dismiss();
                                }
                            });

                            cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                            // createBtn1 replaces the track dialog with the audio chooser, where
                            // AudioAdapter receives the playlist name typed above.
                            Button createBtn1 = (Button) dialog.findViewById(R.id.createBtn1);
                            createBtn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    final Dialog dialog = new Dialog(ArtisticActivity.this);
                                    dialog.setContentView(R.layout.choose_track);

                                    TextView view = (TextView) dialog.findViewById(R.id.SAVE);
                                    TextView cancle = (TextView) dialog.findViewById(R.id.cancle);

                                    RecyclerView musicRecycler = (RecyclerView) dialog.findViewById(R.id.musicRecycler);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ArtisticActivity.this, LinearLayoutManager.VERTICAL, false);

                                    AudioAdapter adapter = new AudioAdapter(ArtisticActivity.this, dialog, playListName.getText().toString());

                                    musicRecycler.setLayoutManager(layoutManager);
                                    musicRecycler.setAdapter(adapter);


                                    cancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();

                                }
                            });

                            dialog.show();
                        } else {
                            Toast.makeText(ArtisticActivity.this, "Please enter PlayList name", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                dialog.show();
            }
        });


        dialog.show();

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        return;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    /**
     * These MediaPlayerControl answers are constant: duration, position, buffer and session id are
     * 0, and every can-do check returns false. MusicController receives exactly these values.
     */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int i) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }


    /**
     * Times one playlist track's chosen duration and adds up the time spent while it runs.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Reports the end of the chosen duration in the text view.
            text.setText("Time's up!");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The flags are checked only on a tick, so a pause or cancel takes effect up to one
            // second later. At that point the timer cancels itself and adds the span since
            // startMeditationTime to totalMeditationTime.
            if (isPaused || isCanceled) {
                cancel();
                endMeditationTime = util.currentTime();
                Log.e("start", endMeditationTime);
                totalMeditationTime = totalMeditationTime + util.meditatedTime(startMeditationTime, endMeditationTime);
                Log.e("meditaion", totalMeditationTime + "");
            } else {
                // Remembers the remaining time so playMusic can start a new timer of that length
                // after a pause.
                timeRemaining = millisUntilFinished;
            }
        }
    }

    public ArrayList<PlaylistModel> retriveList() {
        OrderTable orderTable = new OrderTable();

        ArrayList<PlaylistModel> playlistModels = new ArrayList<>();


        // Builds one PlaylistModel, with only the name set, per OrderTable row. An empty table
        // gives an empty list, and the cursor is closed either way.
        Cursor list = orderTable.getOrderList();
        if (list.moveToFirst()) {
            do {
                PlaylistModel products = new PlaylistModel();

                products.setPlaylistname(list.getString(list.getColumnIndex(OrderTable.Key_PLAY_LIST_NAME)));

                playlistModels.add(products);

            } while (list.moveToNext());
        }
        list.close();
        return playlistModels;
    }

    public ArrayList<trackModel> retriveList(String playlist) {

        ProductTable productTable = new ProductTable();

        ArrayList<trackModel> playlistModels = new ArrayList<>();


        // Reads every ProductTable row and keeps only those whose PlayListName equals the argument
        // exactly, so the comparison is case-sensitive.
        Cursor list = productTable.getProductList();
        if (list.moveToFirst()) {
            do {
                if (list.getString(list.getColumnIndex("PlayListName")).equals(playlist)) {
                    trackModel products = new trackModel();
                    products.setTime(list.getString(list.getColumnIndex("AudioTime")));

                    products.setName(list.getString(list.getColumnIndex("AudioName")));
                    // The playlist field is filled only for rows read from storage. The SAVE
                    // handler in dateTimePicker relies on this to tell stored tracks from newly
                    // picked ones.
                    products.setPlaylist(list.getString(list.getColumnIndex("PlayListName")));
                    playlistModels.add(products);
                }


            } while (list.moveToNext());
        }
        list.close();
        Log.e("playlistModels", playlistModels.size() + "");
        return playlistModels;
    }


    public static int PERMISSION_ALL_NEW = 2;
    public static final int MY_PERMISSIONS_REQUEST = 1;

    private boolean musicBound = false;
    private boolean musicBoundPlaylist = false;
    private MusicService musicSrv;
    private Intent playIntent;


    /**
     * musicSrv stays null until onServiceConnected runs. setupMediaPlayerPlalist, playMusic,
     * songPicked, playNext and playPrev all call it, so they need the binding from onStart to have
     * completed.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            //get service
            musicSrv = binder.getService();
            //pass list
            musicSrv.setList();
            // musicBound is true from connection until the service disconnects.
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBound = false;
        }
    };


    public void dateTimePicker(final String trackname, final String playlistName) {
        PlaylistModel model = new PlaylistModel();
        Log.e("trackname", trackname);
        // Only one trackModel is made per picker opening, so each time set adds a single new
        // entry.
        final trackModel list = new trackModel();

        calendar = Calendar.getInstance();

        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);


        // Opens a 24-hour picker preset to 0:00. The chosen time becomes the track's playing
        // duration, not a time of day.
        timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                        // a re-timed track leaves the playlist once its new time is set
                        if (retimedTrack != null) {
                            // A failed delete is only printed, and the re-timed track's name is
                            // cleared either way.
                            try {
                                new ProductTable().deleteEntry(retimedTrack);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            retimedTrack = null;
                        }

                        // Builds the duration in the format counterPlaylist parses. For example,
                        // hour 1 and minute 30 give "1hrs , 30 mins".
                        final String SelectedTime = hourOfDay + "hrs " + ", " + minute + " mins";
                        list.setName(trackname);
                        list.setTime(SelectedTime);
                        trackModels.add(list);

                        // After the new entry, every stored track of this playlist is appended, so
                        // the dialog lists the new pick together with the saved ones.
                        for (int i = 0; i < retriveList(playlistName).size(); i++) {
                            trackModels.add(retriveList(playlistName).get(i));


                        }


                        // The model points at the shared trackModels list itself, so the trimming
                        // done in SAVE also changes what the model will insert.
                        model.setPlaylistname(playlistName);
                        model.setTrack(trackModels);

                        final Dialog dialog = new Dialog(ArtisticActivity.this);
                        dialog.setContentView(R.layout.select_track_dialog);

                        TextView SAVE = (TextView) dialog.findViewById(R.id.SAVE);
                        TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        SAVE.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RecyclerView track = (RecyclerView) dialog.findViewById(R.id.playlist);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ArtisticActivity.this, LinearLayoutManager.VERTICAL, false);
                        final TrackAdapter adapter = new TrackAdapter(ArtisticActivity.this, dialog, trackModels, playlistName);
                        track.setLayoutManager(layoutManager);
                        track.setAdapter(adapter);

                        // Lets the user add another track from the audio chooser for the same
                        // playlist.
                        Button createBtn1 = (Button) dialog.findViewById(R.id.createBtn1);
                        createBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                final Dialog dialog = new Dialog(ArtisticActivity.this);
                                dialog.setContentView(R.layout.choose_track);

                                TextView cancle = (TextView) dialog.findViewById(R.id.cancle);

                                RecyclerView musicRecycler = (RecyclerView) dialog.findViewById(R.id.musicRecycler);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ArtisticActivity.this, LinearLayoutManager.VERTICAL, false);

                                AudioAdapter adapter = new AudioAdapter(ArtisticActivity.this, dialog, playlistName);

                                musicRecycler.setLayoutManager(layoutManager);
                                musicRecycler.setAdapter(adapter);


                                cancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            }
                        });

                        // Replaces the SAVE listener set above, because a view keeps only one
                        // click listener. Removal walks backwards so deleting an entry does not
                        // shift indexes still to be visited.
                        SAVE.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // the playlist's stored tracks are listed too, but only the picked ones are new
                                for (int i = trackModels.size() - 1; i >= 0; i--) {
                                    if (trackModels.get(i).getPlaylist() != null)
                                        trackModels.remove(i);
                                }
                                // What remains is inserted through the adapter's ProductTable, and
                                // the shared list is then cleared for the next build.
                                adapter.productTable.insertProducts(model);


                                trackModels.clear();
                                dialog.dismiss();
                            }
                        });


                        dialog.show();


                        // Echoes the chosen duration string back to the user.
                        Toast.makeText(ArtisticActivity.this, SelectedTime, Toast.LENGTH_LONG).show();
                    }
                },
                0, 0, true
        );
        Log.e("size1", "" + trackModels.size());
        // Cancelling the picker clears retimedTrack, so a later time selection does not delete
        // that track.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Toast.makeText(ArtisticActivity.this, "Time Not Selected", Toast.LENGTH_SHORT).show();
                retimedTrack = null;

            }
        });
        timePickerDialog.show(getFragmentManager(), "Material Design TimePicker Dialog");


    }

    /**
     * The current per-track countdown. It is null until counterPlaylist first runs, and playMusic
     * and songPicked treat a non-null value as a timed playlist being active.
     */
    MyCountDownTimer count;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setupMediaPlayerPlalist(View v, final ArrayList<trackModel> url) throws IOException {

        // Rebuilds urlPlaylist from the track names before handing the full list to the service.
        if (urlPlaylist.size() > 0) {
            urlPlaylist.clear();
        }
        for (int i = 0; i < url.size(); i++) {
            urlPlaylist.add(url.get(i).getName());

        }

        Log.e("urllist", urlPlaylist.size() + "");
        musicSrv.setList(url);
        // Any running countdown is cancelled before a new one starts, so the old timer cannot keep
        // counting against the new playlist.
        if (count != null)
            count.cancel();
        // The list must hold at least one track, because the first entry's time sets the
        // countdown.
        counterPlaylist(url.get(0).getTime());

        startMeditationTime = util.currentTime();

    }


    public void playMusic(View v) {

        // The play button's tag acts as a state. "stop" means audio is playing and this tap pauses
        // it; "play" means it is paused and this tap resumes it; any other tag, such as the
        // initial one, starts the first song.
        if (playAudio.getTag().equals("stop")) {
            // isPaused makes the running countdown stop on its next tick and record the time
            // spent.
            if (count != null)
                isPaused = true;
            musicSrv.pausePlayer();

            playAudio.setImageResource(R.drawable.ic_play);

            playAudio.setTag("play");
        } else if (playAudio.getTag().equals("play")) {
            musicSrv.go();
            if (count != null) {
                isPaused = false;
                // A stopped CountDownTimer cannot pick up where it left off, so a new one is built
                // from timeRemaining. For example, pausing with 125000 ms left resumes with a
                // 125000 ms timer.
                count = new MyCountDownTimer(timeRemaining, 1000);

                count.start();
                startMeditationTime = util.currentTime();
            }

            playAudio.setImageResource(R.drawable.ic_pause);

            playAudio.setTag("stop");

        } else {
            // With no playing or paused state recorded, playback starts from position 0 in the
            // service's list.
            songPicked(v, 0);
            playAudio.setImageResource(R.drawable.ic_pause);
            playAudio.setTag("stop");

        }
    }

    public void playNextPlaylist(final ArrayList<trackModel> url) {
        // One daemon Timer is created on the first call and reused afterwards; each call schedules
        // one switch to the next track.
        if (timerOne == null)
            timerOne = new Timer("timerOne", true);
        if (mp == null)
            mp = MediaPlayer.create(ArtisticActivity.this, Uri.parse(url.get(i).getName()));
        // The switch is scheduled for 100 ms after the current player's length, read when this
        // call is made.
        timerOne.schedule(new TimerTask() {

            @Override
            public void run() {
                // the views and the countdown belong to the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The finished player is released, then i is pre-incremented and the next
                        // entry is played. For example, with i at 0, the track at index 1 starts
                        // next.
                        mp.release();
                        mp = MediaPlayer.create(ArtisticActivity.this, Uri.parse(url.get(++i).getName()));

                        // The new track's countdown starts with its stored duration, replacing
                        // count.
                        counterPlaylist(url.get(i).getTime());

                        mp.start();


                        playAudio.setTag("stop");

                        playAudio.setImageResource(R.drawable.ic_pause);

                        // playNext on the service is called only when tabTitles has more entries
                        // than i + 1.
                        if (tabTitles.size() > i + 1) {
                            playNext();
                        }

                    }
                });
            }


        }, mp.getDuration() + 100);
    }


    public void counterPlaylist(String time) {

        // Parses the "Xhrs , Y mins" format. For example, "1hrs , 30 mins" splits at the comma
        // into "1hrs " and " 30 mins", giving 1 and 30. Text without a comma, or with non-numeric
        // parts, throws.
        int hourOfDay = Integer.parseInt(time.split(",")[0].split("hrs")[0].trim());
        int minute = Integer.parseInt(time.split(",")[1].split("mins")[0].trim());

        // Each branch works out hours × 3600000 plus minutes × 60000. For example, 1 h 30 min
        // gives 5400000 ms, and 0 h 0 min gives 0.
        if (hourOfDay == 0) {


            if (minute != 0) {

                timeRemaining = TimeUnit.MINUTES.toMillis(minute);


            } else {
                timeRemaining = 0;
            }
        } else {
            timeRemaining = TimeUnit.HOURS.toMillis(hourOfDay) + TimeUnit.MINUTES.toMillis(minute);

        }

        // Replaces count with a new timer and starts it at once.
        count = new MyCountDownTimer(timeRemaining, 1000);
        count.start();
    }

    public void songPicked(View view, int position) {
        // The service is told the position before playing it.
        musicSrv.setSong(position);
        musicSrv.playSong(position);
        if (count != null) {
            // An existing countdown is started again, and the start time is recorded so the next
            // stop can add the span to totalMeditationTime.
            count.start();
            startMeditationTime = util.currentTime();
            Log.e("start", startMeditationTime);
        }


        // Setting the tag to "stop" makes the next playMusic tap pause playback.
        playAudio.setTag("stop");

        playAudio.setImageResource(R.drawable.ic_pause);

        if (playbackPaused) {
            setController();
            playbackPaused = false;
        }

    }

    private void setController() {
        //set the controller up
        controller = new MusicController(this);
        // A new controller is built each time. Its next and previous buttons route to playNext and
        // playPrev, and this activity is its media control.
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrev();
            }
        });
        controller.setMediaPlayer(this);
        controller.setEnabled(true);
    }

    private void playNext() {
        // Delegates to the service. hide() needs a controller already built by setController.
        musicSrv.playNext();
        if (playbackPaused) {
            setController();
            playbackPaused = false;
        }
        controller.hide();
    }

    private void playPrev() {
        musicSrv.playPrev();
        if (playbackPaused) {
            setController();
            playbackPaused = false;
        }
        controller.hide();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so onResume rebuilds the controller when the activity returns.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            setController();
            paused = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the sleep timer together with its on-screen countdown.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            cdt.cancel();
        }
        // Stops the playlist timer and releases its player.
        if (timerOne != null) {
            timerOne.cancel();
            mp.release();
        }
        // Releases the forest player, then unbinds from and stops the music service.
        mediaPlayer.release();
        unbindService(musicConnection);
        stopService(playIntent);
        musicSrv = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // playIntent is null only the first time, so the service is bound and started once per
        // activity instance. Starting the service as well keeps it running apart from the binding
        // until stopService in onDestroy.
        if (playIntent == null) {
            playIntent = new Intent(this, MusicService.class);
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            startService(playIntent);
        }
    }

    /**
     * Lists tracks as "name - time" rows, each with a delete button and a re-time button. The list
     * reference passed in is kept as is, so removals here also change the caller's list, which is
     * the activity's trackModels in the shown calls.
     */
    public static class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        Dialog dailog;
        ArrayList<trackModel> list;
        String playListName;

        ProductTable productTable;
        OrderTable orderTable;

        public TrackAdapter(Context context, Dialog dailog, ArrayList<trackModel> list, String playListName) {
            this.context = context;
            this.dailog = dailog;
            this.list = list;
            this.playListName = playListName;
            // Both tables are created per adapter. The SAVE handler in dateTimePicker inserts
            // through this productTable.
            orderTable = new OrderTable();
            productTable = new ProductTable();


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;
            Context context = parent.getContext();

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            final ViewHolder holder1 = (ViewHolder) holder;

            Log.e("name", list.get(position).getName());
            // The row text joins name and time with " - "; the watch handler later splits on that
            // separator.
            holder1.nameText.setText(list.get(position).getName() + " - " + list.get(position).getTime());

            holder1.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // The stored row is deleted by track name. A failure is only printed, and
                        // the item is still removed from the list.
                        productTable.deleteEntry(list.get(position).getName());
                    } catch (SQLException e) {
                        e.printStackTrace();

                    }


                    // position was fixed when the row was bound. Calling notifyDataSetChanged
                    // rebinds every row, so the remaining rows get fresh positions for their
                    // listeners.
                    list.remove(position);
                    notifyDataSetChanged();


                }
            });

            // Marks the track for re-timing, removes it from the list and closes the dialog, then
            // opens the time picker for it. The context must be an ArtisticActivity for these
            // casts to work.
            holder1.watch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ((ArtisticActivity) context).retimedTrack = list.get(position).getName();

                    // The name passed to dateTimePicker comes from the row text cut at the first "
                    // - ", with AudioTable.BASEURL_PROVERB_AUDIO removed. A name that itself
                    // contains " - " is cut short.
                    list.remove(position);
                    if (dailog.isShowing())
                        dailog.dismiss();
                    notifyDataSetChanged();
                    ((ArtisticActivity) context).dateTimePicker(holder1.nameText.getText().toString().split(" - ")[0].replace(AudioTable.BASEURL_PROVERB_AUDIO, ""), playListName);


                    Log.e("playList", playListName);


                }
            });


        }

        @Override
        public int getItemCount() {

            Log.e("size", list.size() + "");
            // The row count is the current size of the shared list.
            return list.size();
        }

        /**
         * Holds the four views of one track_list row, found once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            RelativeLayout musicLayout;
            ImageView delete;
            ImageView watch;


            public ViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.nameText);
                musicLayout = (RelativeLayout) itemView.findViewById(R.id.musicLayout);
                delete = (ImageView) itemView.findViewById(R.id.delete);
                watch = (ImageView) itemView.findViewById(R.id.watch);

            }
        }
    }


}
