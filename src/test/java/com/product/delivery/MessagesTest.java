/*
 * Exercises sending driver messages from Send_Message and reading them back through Message_List,
 * using the server and helpers inherited from LoggedInTest. The rows method flattens a ListView to
 * strings, so assertions compare plain text. Sent messages are expected next to the two messages
 * the test data already holds.
 */
package com.product.delivery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.OfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends LoggedInTest {

    /** Each row of the list as its texts joined by "|". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty
        // result rather than failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, and every child must be a TextView,
            // or the cast below fails.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // The separator goes before every child but the first: children A, B, C give
                // A|B|C.
                text.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static List<String> messageList() {
        ListView list = fromMenu(R.id.message_list, Message_List.class).findViewById(R.id.lvMessages);
        // Reading before the adapter is set would give no rows, since rows treats a missing
        // adapter as an empty list.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return rows(list);
    }

    @Test
    public void sendCannedAndTypedMessages() {
        Send_Message activity = Robolectric.buildActivity(Send_Message.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinnerMessages);
        EditText text = activity.findViewById(R.id.edtMessage);
        TestSupport.waitUntil(() -> spinner.getAdapter() != null);
        // Choosing position 1 of the canned messages fills the text box, and the wait confirms
        // that text before sending.
        spinner.setSelection(1);
        TestSupport.waitUntil(() -> text.getText().toString().equals("Arrived at pickup"));
        activity.findViewById(R.id.btnSend).performClick();
        // Each send is confirmed by a toast; counting toasts keeps the second send from starting
        // before the first has been answered.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        text.setText("Stuck in traffic");
        activity.findViewById(R.id.btnSend).performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());

        List<String> rows = messageList();
        // Two messages from the test data plus the two just sent make 4; the sent ones must be
        // among the first two rows, in either order.
        assertEquals(4, rows.size());
        assertTrue(rows.subList(0, 2).stream().anyMatch(r -> r.startsWith("Driver|Arrived at pickup|")));
        assertTrue(rows.subList(0, 2).stream().anyMatch(r -> r.startsWith("Driver|Stuck in traffic|")));
    }

    @Test
    public void emptyTextRefused() {
        Send_Message activity = Robolectric.buildActivity(Send_Message.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("  ");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        // The store still holds only the two messages from the test data, so the whitespace-only
        // text sent nothing.
        assertEquals(2, server.store().getAsJsonArray("messages").size());
    }
}
