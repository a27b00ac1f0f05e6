/*
 * Streams one song at a time from the shared playlist in MainActivity.player_playlist, starting at
 * the position passed in the launch intent. playSong shows a spinner, builds a URL from a fixed
 * server path plus the song name and prepares a new MediaPlayer asynchronously. The activity then
 * gets either onPrepared, which starts playback and connects a MediaController, or onError, which
 * reports the failure; either way the spinner closes. The next button, the previous button and
 * onCompletion all call stopSong before playSong, because playSong builds a new player only when
 * the mediaPlayer field is null. The index, mediaPlayer, mediaController and dialog fields carry
 * this shared state between the callbacks.
 */
package com.RALROVEX.saraswatimantra.Activity;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RALROVEX.saraswatimantra.R;
import com.RALROVEX.saraswatimantra.other.GlobalClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

/**
 * The activity itself is the player's buffering, completion, prepared and error listener, so each
 * callback works on the same fields as playSong.
 */
public class PlayerScreen extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener{

    ImageButton backButton;
    ProgressDialog dialog;
    TextView title_txt, playlist_txt, songTitle;
    boolean isPlaying = false;

    MediaPlayer mediaPlayer;

    SeekBar song_slider;
    Button play, stop, previous, forward;
    String url, song_name;
    TextView start_min, start_sec, end_min, end_sec;

    /**
     * index is the current position in MainActivity.player_playlist; the next and previous buttons
     * and onCompletion move it.
     */
    int index,currentPosition;
    /**
     * handler posts the step that enables and shows the controller once a song is prepared.
     */
    Handler handler,handler1;

    //--------- Song Detail variables----------
    int seekbar_value = 0;
//--------------- Song detail end ---------------

    //--------------- Declare MediaController ---------------
    MediaController mediaController;

    //Adview
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_screen);

        songTitle = (TextView) findViewById(R.id.song_title);
        songTitle.setText("");
        handler = new Handler();

        //Title and fav btn
        backButton = (ImageButton) findViewById(R.id.back_btn_img);
        title_txt = (TextView) findViewById(R.id.title_txt);
        playlist_txt = (TextView) findViewById(R.id.fav_txt);

        //for banner adView
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        //------------ Back Button function -----------
        backButton.setBackgroundResource(R.drawable.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is released and the shared GlobalClass values are zeroed before the
                // screen closes.
                stopSong();
                finish();
            }
        });
        playlist_txt.setVisibility(View.INVISIBLE);
        //for intent to get PlayList Screen value
        index = getIntent().getExtras().getInt("index");
        song_name = MainActivity.player_playlist.get(index);
        playSong(song_name); // call play Song Function
    }

    /**
     * Does nothing when no player exists. Otherwise it zeroes the shared GlobalClass time and
     * progress values and releases the player. Nulling the field makes the next playSong build a
     * fresh player for the new URL, and lets the player's controller really hide.
     */
    private void stopSong() {
        if (mediaPlayer != null) {
            GlobalClass.song_start_min = 0;
            GlobalClass.song_start_sec = 0;
            GlobalClass.song_end_min = 0;
            GlobalClass.song_end_sec = 0;
            GlobalClass.progress = 0;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaController.hide();
        }
    }

    /**
     * Each call shows a spinner that onPrepared or onError dismisses, and it replaces the
     * controller's previous and next listeners after the branch below.
     */
    private void playSong(String name) {
        dialog = GlobalClass.showSpinner(this, "Loading...");
        dialog.show();

        // The song name is appended to the path as it is, with no encoding.
        url = "http://203.0.113.10/~appuser/iPhoneApplications/saraswathi_mantra/"+ name;
        Log.i("******************", "**************** song name ="+url);
        songTitle.setText(name);

        /* if mediaPlayer doesn't null than go inside */
        if (mediaPlayer != null) {
            // When a player already exists, this call only toggles pause and play of the current
            // song and does not load name, so callers run stopSong first.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            dialog.dismiss();
        } else {
            // prepare music for first time
            mediaPlayer = new MediaPlayer();
            //----------------Set Listener -----------------
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            //----------------End ------------------------
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            // hide() does nothing while a player exists, so the controller stays on screen once
            // shown; stopSong hides it for real.
            mediaController = new MediaController(this){
                public void hide(){ if (mediaPlayer == null) super.hide(); }
            };
            try {
                mediaPlayer.setDataSource(url);
                // Buffers in the background; onPrepared starts the song and onError reports a
                // failure, each closing the spinner.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // The failure goes through onError, so the spinner closes and the user sees the
                // same message as for a playback error.
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        //-------------------Button Forward onClick next song -------------------
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller stays disabled until the post in onPrepared enables it again.
                mediaController.setEnabled(false);
                String name = "";
                stopSong();
                // Next wraps around: with 5 songs, index 4 becomes 0, and any lower index goes up
                // by one.
                if (index < MainActivity.player_playlist.size() - 1) {
                    index = index + 1;
                    name = MainActivity.player_playlist.get(index);
                } else{
                    index =0;
                    name = MainActivity.player_playlist.get(index);
                }
                playSong(name);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                // Previous does not wrap; at index 0 it only shows a toast and leaves the current
                // song playing.
                if (index >= 1) {
                    index = index - 1;
                    name = MainActivity.player_playlist.get(index);
                    stopSong();
                    playSong(name);
                } else {
                    Toast.makeText(PlayerScreen.this, "Cannot go back.(First song of the list)", Toast.LENGTH_SHORT).show();
                }
            }
        });
//-------------------End -------------------
    }
//-----------------------------------End  MediaPlayer----------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSong();
        // This closes the spinner if the activity ends while a song is still loading.
        dialog.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity shows the controller; returning false leaves the event
        // unconsumed.
        mediaController.show();
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        Log.d("TAG", "onPrepared");
        dialog.dismiss();
        // Playback starts as soon as preparation finishes, without waiting for the user.
        mp.start();
        // This control interface holds the prepared player mp. The duration, position and playing
        // getters catch exceptions and return 0 or false, because the controller can still poll mp
        // after stopSong has released it.
        mediaController.setMediaPlayer(new MediaController.MediaPlayerControl() {
            @Override
            public void start() {
                mp.start();
            }

            @Override
            public void pause() {
                mp.pause();
            }

            @Override
            public int getDuration() {
                int duration = 0 ;
                try
                {
                    duration = mp.getDuration();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                return duration;
            }

            @Override
            public int getCurrentPosition() {
                int position = 0 ;
                try
                {
                    position = mp.getCurrentPosition();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                return position;
            }

            @Override
            public void seekTo(int pos) {
                mp.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                boolean isplaying = false;
                try
                {
                    isplaying = mp.isPlaying();
                }
                catch(Exception e)
                {
                    isplaying = false;
                }
                return isplaying;
            }

            @Override
            public int getBufferPercentage() {
                // Buffering progress is not tracked, because onBufferingUpdate is empty, so the
                // controller always sees 0.
                return 0;
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return 0;
            }
        });
        mediaController.setAnchorView(findViewById(R.id.media_controller));

        // The post runs on the main thread after this callback returns, and undoes the
        // setEnabled(false) done before the song was loaded.
        handler.post(new Runnable() {
            public void run() {
                mediaController.setEnabled(true);
                mediaController.show();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        dialog.dismiss();
        Toast.makeText(this, "Cannot play this song. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        // Handled, so the player does not go on to onCompletion and the next song.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // called when the media player finishes playing the current song
        stopSong();
        // stopSong has already nulled the player, so the controller is disabled until the next
        // song is prepared.
        mediaController.setEnabled(false);
        String name = "";

        // This uses the same wrap as the next button: after the last song, playback returns to
        // index 0.
        if (index < MainActivity.player_playlist.size() - 1) {
            index = index + 1;
            name = MainActivity.player_playlist.get(index);
        } else{
            index =0;
            name = MainActivity.player_playlist.get(index);
        }
        playSong(name);


    }
}
