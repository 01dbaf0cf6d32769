/*
 * Lets the driver send a text message to the office, either canned text or free typing. The
 * spinner's entries are fetched from the server at startup; picking one copies its text into the
 * edit box, and Send always takes whatever the box holds. The send request uses office name and
 * driver id from the default SharedPreferences and clears the box when a reply with a body
 * arrives. A separate button opens AdioRecordActivity.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.product.delivery.activities.AdioRecordActivity;
import com.product.delivery.changes.SpinnerMessages;
import com.product.delivery.changes.SpinnerMessagesResponse;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a message to the office: a canned message picked in the spinner, or typed text.
 */
public class Send_Message extends Activity {

    Spinner spinnerMessages;
    EditText edtMessage;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        spinnerMessages = (Spinner) findViewById(R.id.spinnerMessages);
        edtMessage = (EditText) findViewById(R.id.edtMessage);

        spinnerMessages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the item's toString, the same text the spinner shows; the listener also
                // fires for the first item once the adapter is set, replacing anything already
                // typed.
                edtMessage.setText(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Button) findViewById(R.id.btnSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtMessage.getText().toString().trim();
                // The check runs on trimmed text, so whitespace-only input is rejected and the
                // message goes out without leading or trailing spaces.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(Send_Message.this, "Please enter a message", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendMessage(text);
            }
        });

        ((Button) findViewById(R.id.btnVoice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Send_Message.this, AdioRecordActivity.class));
            }
        });

        // Called after the listeners are set, so the selection fired by the new adapter is caught
        // and fills the box.
        loadCannedMessages();
    }

    private void loadCannedMessages() {
        Call<SpinnerMessagesResponse> call = ServiceGenerator.getService().getSpinnerMessages(
                sharedPreferences.getString("office_name", ""), Constants.canned_messages);
        call.enqueue(new Callback<SpinnerMessagesResponse>() {
            @Override
            public void onResponse(Call<SpinnerMessagesResponse> call, Response<SpinnerMessagesResponse> response) {
                // Without a body or DATA the spinner stays empty and the driver can still type a
                // message.
                if (response.body() == null || response.body().getdATA() == null) {
                    return;
                }
                // ArrayAdapter renders each SpinnerMessages item through its toString.
                ArrayAdapter<SpinnerMessages> adapter = new ArrayAdapter<>(Send_Message.this,
                        android.R.layout.simple_spinner_item, response.body().getdATA());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMessages.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<SpinnerMessagesResponse> call, Throwable t) {
                Toast.makeText(Send_Message.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendMessage(String text) {
        Call<ResponseUpdateLocation> call = ServiceGenerator.getService().sendMessage(Constants.send_message,
                sharedPreferences.getString("office_name", ""),
                sharedPreferences.getString("home_driver_id", ""), text);
        call.enqueue(new Callback<ResponseUpdateLocation>() {
            @Override
            public void onResponse(Call<ResponseUpdateLocation> call, Response<ResponseUpdateLocation> response) {
                // The box is cleared only when a body arrives; on an HTTP error nothing is shown,
                // and on any failure the typed text stays for another try.
                if (response.body() != null) {
                    Toast.makeText(Send_Message.this, response.body().getdATA(), Toast.LENGTH_SHORT).show();
                    edtMessage.setText("");
                }
            }

            @Override
            public void onFailure(Call<ResponseUpdateLocation> call, Throwable t) {
                Toast.makeText(Send_Message.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
