/*
 * Checks that the expenses screen, opened from the driver menu, lists and totals the expenses
 * dated within a chosen range. show fills the from and to date fields, clicks show, waits until
 * the total line reads the expected amount and returns the list rows as strings through
 * MessagesTest.rows.
 */
package com.product.delivery;

import android.widget.ListView;
import android.widget.TextView;

import com.product.delivery.activities.MyExpensesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest extends LoggedInTest {

    MyExpensesActivity activity;

    @Before
    public void openScreen() {
        activity = fromMenu(R.id.myExpensex, MyExpensesActivity.class);
    }

    private List<String> show(String from, String to, String total) {
        ((TextView) activity.findViewById(R.id.edtDate)).setText(from);
        ((TextView) activity.findViewById(R.id.edtTime)).setText(to);
        activity.findViewById(R.id.btnshow).performClick();
        TextView txtTotal = activity.findViewById(R.id.txtTotalExpense);
        // The wait is on the total because it only changes once the response arrives, so the rows
        // read next belong to the same response.
        TestSupport.waitUntil(() -> txtTotal.getText().toString().equals("Total Expense : " + total));
        return MessagesTest.rows(activity.findViewById(R.id.lvExpenses));
    }

    @Test
    public void expensesOfRange() {
        // 40.00 + 12.50 + 9.99 = 62.49; each row joins its fields with "|", an expense without a
        // note ends in an empty field, and the rows keep their listed order, not date order.
        assertEquals(Arrays.asList("Fuel|40.00|2026-12-01|Full tank", "Parking|12.50|2026-12-05|",
                "Car wash|9.99|2026-11-20|"), show("01 Nov 2026", "15 Dec 2026", "62.49"));
    }
}
