/*
 * Fetches the driver's message list once, in onCreate, and shows it in a ListView. The request
 * carries the driver id, device type and office name from the default SharedPreferences; when the
 * body has DATA, a MessagesAdapter is built over that list and set on the view. Each row shows
 * sender, text and date from one ResponseMessagesList item.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.changes.ResponseMessagesList;
import com.product.delivery.changes.WebResponse;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's messages with the office, as the server orders them.
 */
public class Message_List extends Activity {

    ListView lvMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        lvMessages = (ListView) findViewById(R.id.lvMessages);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Call<WebResponse> call = ServiceGenerator.getService().messages(Constants.msg_transaction_list_all,
                sharedPreferences.getString("home_driver_id", ""), Constants.deviceType,
                sharedPreferences.getString("office_name", ""));
        call.enqueue(new Callback<WebResponse>() {
            @Override
            public void onResponse(Call<WebResponse> call, Response<WebResponse> response) {
                // A null body or null DATA leaves the list without an adapter, so it stays empty
                // and the user gets no message.
                if (response.body() != null && response.body().getdATA() != null) {
                    lvMessages.setAdapter(new MessagesAdapter(response.body().getdATA()));
                }
            }

            @Override
            public void onFailure(Call<WebResponse> call, Throwable t) {
                Toast.makeText(Message_List.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the list it is given without sorting or filtering, so rows appear in response order.
     */
    class MessagesAdapter extends ArrayAdapter<ResponseMessagesList> {

        MessagesAdapter(List<ResponseMessagesList> messages) {
            super(Message_List.this, R.layout.row_message, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no view to recycle; a recycled row has all
            // three texts overwritten below, so no text from an earlier item remains.
            if (convertView == null) {
                // attachToRoot is false so the row gets layout params from the ListView while the
                // adapter returns it unattached, as ListView requires.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_message, parent, false);
            }
            ResponseMessagesList message = getItem(position);
            ((TextView) convertView.findViewById(R.id.txtMsgFrom)).setText(message.getMsgFrom());
            ((TextView) convertView.findViewById(R.id.txtMsgText)).setText(message.getMsgText());
            ((TextView) convertView.findViewById(R.id.txtMsgDate)).setText(message.getMsgDate());
            return convertView;
        }
    }
}
