/*
 * Tests the voice-message screen, AdioRecordActivity, against the server inherited from
 * LoggedInTest. It lists messages, records one with the audio record button, uploads it and plays
 * it back. With TestSupport.errorServer in place, it checks that failed replies leave the list
 * empty. The row method reads a RecyclerView row after forcing a layout, and record presses and
 * releases the button.
 */
package com.product.delivery;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.product.delivery.activities.AdioRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.OfficeServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessagesTest extends LoggedInTest {

    private static String row(RecyclerView rv, int position) {
        // A RecyclerView in a test has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition gives null for a position with no bound view.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txtFromMsg)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtMsgText)).getText();
    }

    private static void record(AdioRecordActivity activity) {
        View button = activity.findViewById(R.id.audio_record_button);
        // ACTION_DOWN starts a recording and ACTION_UP, 10 ms later by event time, stops it, which
        // hands the button's listener a finished recording.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void listRecordUploadAndPlay() {
        Send_Message send = Robolectric.buildActivity(Send_Message.class).setup().get();
        send.findViewById(R.id.btnVoice).performClick();
        AdioRecordActivity activity = Robolectric.buildActivity(AdioRecordActivity.class, started(send, AdioRecordActivity.class)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // One voice message comes with the test data, from Office.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Office|Call back", row(rv, 0));

        record(activity);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The new row shows the logged-in username as sender and no text.
        assertEquals("alice|", row(rv, 1));
        // Index 1 of the server's voice_messages is the upload, after the one from the test data.
        JsonObject stored = server.store().getAsJsonArray("voice_messages").get(1).getAsJsonObject();
        assertEquals("Office", stored.get("to_msg").getAsString());

        String url = stored.get("msg_file").getAsString();
        // Registers the uploaded file's URL with a five-second duration, so ShadowMediaPlayer can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Clicking a row opens the player dialog.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        TextView status = player.findViewById(R.id.txtPlayerStatus);
        player.findViewById(R.id.btnPlay).performClick();
        TestSupport.waitUntil(() -> status.getText().toString().equals("Playing"));
        player.dismiss();
        // Dismissing the dialog stops playback.
        TestSupport.waitUntil(() -> status.getText().toString().equals("Stopped"));
    }

    @Test
    public void errorRepliesLeaveTheListAsItIs() throws Exception {
        TestSupport.errorServer();
        AdioRecordActivity activity = Robolectric.buildActivity(AdioRecordActivity.class).setup().get();
        // The list request fails first, and the record step starts only after its 500 has been
        // handled.
        TestSupport.afterErrorReply("voice_msgs_list");
        record(activity);
        TestSupport.afterErrorReply("send_voice_msg");
        // Neither the failed list request nor the failed upload added a row.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
