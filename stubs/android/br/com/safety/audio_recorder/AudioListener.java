// Stand-in for the audio_recorder library's listener (the library is not served).
package br.com.safety.audio_recorder;

public interface AudioListener {

    void onStop(RecordingItem recordingItem);

    void onCancel();

    void onError(Exception e);
}
