/*
 * Lets the driver pick two dates, then fetches the expenses between them and shows each as a row
 * together with the server's total. Both date fields start at today and change only through a date
 * picker. The Show button sends their displayed text, along with the office name and driver id
 * from default preferences. The reply comes back on the main thread, which ServiceGenerator
 * arranges, and replaces the list adapter and the total text.
 */
package com.product.delivery.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.R;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's expenses between two dates, and their total.
 */
public class MyExpensesActivity extends Activity {

    /**
     * Formats as a two-digit day, three-letter month and four-digit year. That text is what both
     * the fields show and what the request sends, and Locale.ENGLISH keeps the month names the
     * same on every device.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SharedPreferences sharedPreferences;
    /**
     * Despite its name, edtTime holds a date as well: it is the second date of the range, and
     * setUpDateField gives it the same behaviour as edtDate.
     */
    EditText edtDate, edtTime;
    TextView txtTotalExpense;
    ListView lvExpenses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_expenses);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtTime = (EditText) findViewById(R.id.edtTime);
        txtTotalExpense = (TextView) findViewById(R.id.txtTotalExpense);
        lvExpenses = (ListView) findViewById(R.id.lvExpenses);
        // Both fields must be set up before Show can be tapped, because loadExpenses reads their
        // text as it stands.
        setUpDateField(edtDate);
        setUpDateField(edtTime);

        ((Button) findViewById(R.id.btnshow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExpenses();
            }
        });
    }

    private void setUpDateField(final EditText field) {
        // Not focusable, so a tap opens the date picker instead of the keyboard, and only
        // formatted dates can reach the field.
        field.setFocusable(false);
        // Until the driver picks a date, each field holds today's date, so an immediate Show asks
        // for a single day.
        field.setText(dateFormat.format(new Date()));
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already in the field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(MyExpensesActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // Calendar.set takes a 0-based month, as DatePickerDialog reports it, so
                        // no +1 is needed. The time of day stays as now, but only the date is
                        // formatted.
                        picked.set(year, monthOfYear, dayOfMonth);
                        field.setText(dateFormat.format(picked.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void loadExpenses() {
        // If the preference keys are absent, office_name and home_driver_id go as empty strings.
        // The dates go as the display text, not as parsed values.
        Call<DriverExpenseListResponse> call = ServiceGenerator.getService().driver_expense_list(
                Constants.driver_expense_list, sharedPreferences.getString("office_name", ""),
                sharedPreferences.getString("home_driver_id", ""),
                edtDate.getText().toString(), edtTime.getText().toString());
        call.enqueue(new Callback<DriverExpenseListResponse>() {
            @Override
            public void onResponse(Call<DriverExpenseListResponse> call, Response<DriverExpenseListResponse> response) {
                DriverExpenseListResponse expenses = response.body();
                // An empty body or a body with no DATA returns silently, so the previous list and
                // total stay on screen.
                if (expenses == null || expenses.getdATA() == null) {
                    return;
                }
                // Each reply builds a new adapter, which replaces the rows rather than adding to
                // them.
                lvExpenses.setAdapter(new ExpensesAdapter(expenses.getdATA()));
                // The total is shown exactly as the server sends it; nothing here adds up the
                // rows.
                txtTotalExpense.setText("Total Expense : " + expenses.getTotalexpense());
            }

            @Override
            public void onFailure(Call<DriverExpenseListResponse> call, Throwable t) {
                // Network or parsing failures show only the throwable's message, and the list is
                // left unchanged.
                Toast.makeText(MyExpensesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    class ExpensesAdapter extends ArrayAdapter<DriverExpenseList> {

        ExpensesAdapter(List<DriverExpenseList> expenses) {
            super(MyExpensesActivity.this, R.layout.row_expense, expenses);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only its texts are overwritten, so every field
            // must be set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expense, parent, false);
            }
            DriverExpenseList expense = getItem(position);
            ((TextView) convertView.findViewById(R.id.txtExpenseName)).setText(expense.getExpenseName());
            ((TextView) convertView.findViewById(R.id.txtExpenseAmount)).setText(expense.getExpenseAmount());
            ((TextView) convertView.findViewById(R.id.txtExpenseDate)).setText(expense.getExpenseDate());
            ((TextView) convertView.findViewById(R.id.txtExpenseNote)).setText(expense.getExpenseNote());
            return convertView;
        }
    }
}
