// Stand-in for the audio_recorder library's button: records with MediaRecorder while it is pressed.
package br.com.safety.audio_recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

public class AudioRecordButton extends Button {

    private AudioListener listener;
    private MediaRecorder recorder;
    private File file;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Hold to record");
    }

    public void setOnAudioListener(AudioListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
                stop(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                stop(true);
                break;
        }
        return true;
    }

    private void start() {
        try {
            file = new File(getContext().getCacheDir(), "recording_" + System.currentTimeMillis() + ".ogg");
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.OGG);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.OPUS);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            setText("Recording...");
        } catch (Exception e) {
            recorder = null;
            if (listener != null) listener.onError(e);
        }
    }

    private void stop(boolean cancelled) {
        if (recorder == null) return;
        setText("Hold to record");
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            cancelled = true;
        }
        recorder.release();
        recorder = null;
        if (listener == null) return;
        if (cancelled) {
            file.delete();
            listener.onCancel();
        } else {
            listener.onStop(new RecordingItem(file.getAbsolutePath()));
        }
    }
}
