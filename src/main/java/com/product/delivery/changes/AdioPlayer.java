/*
 * A dialog that plays one audio source given as a path or URL. Every Play builds a fresh
 * MediaPlayer after releasing any earlier one, prepares it asynchronously and starts it once it is
 * prepared. Stop, playback completion, a failed setup and dismissal all go through stop(), which
 * releases the player and sets the field back to null. That way at most one player is alive at a
 * time.
 */
package com.product.delivery.changes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.R;

/**
 * Plays one voice message, a local file or a URL, with Play and Stop; dismissing stops it.
 */
public class AdioPlayer extends Dialog {

    private final String file;
    /**
     * Null whenever nothing is loaded; stop() relies on this to skip the release.
     */
    private MediaPlayer mediaPlayer;
    private TextView txtPlayerStatus;

    public AdioPlayer(Activity activity, String file) {
        super(activity);
        this.file = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adio_player);
        txtPlayerStatus = (TextView) findViewById(R.id.txtPlayerStatus);
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.btnStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop();
            }
        });
    }

    private void play() {
        // Releasing the earlier player first means a second tap on Play restarts the message
        // instead of layering two playbacks.
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                txtPlayerStatus.setText("Playing");
            }
        });
        // When the message ends, the player is released at once; it is not kept for replay, so the
        // next Play prepares the source again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            mediaPlayer.setDataSource(file);
            // prepareAsync returns at once and playback begins later in onPrepared, so the status
            // reads "Loading..." until then.
            mediaPlayer.prepareAsync();
            txtPlayerStatus.setText("Loading...");
        } catch (Exception e) {
            stop();
            Toast.makeText(getContext(), "Cannot play this message", Toast.LENGTH_SHORT).show();
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            // stop() is called only while the player is playing; release() alone is enough to free
            // a player that is still preparing or has finished.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // txtPlayerStatus exists only after onCreate. Every caller of stop() is a listener
        // installed there, so the view is set whenever this runs.
        txtPlayerStatus.setText("Stopped");
    }
}
