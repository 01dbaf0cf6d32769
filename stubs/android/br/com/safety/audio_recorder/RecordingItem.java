// Stand-in for the audio_recorder library's recording: the file a recording was written to.
package br.com.safety.audio_recorder;

public class RecordingItem {

    private final String filePath;

    public RecordingItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
