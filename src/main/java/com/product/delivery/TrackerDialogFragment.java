/*
 * A Dialog, despite its name, built with an Activity and a position. On creation it asks the
 * server for a tracking link for that latitude and longitude plus the stored office name. The
 * reply's DATA string becomes both the label text and the link opened on tap through
 * LocalHelpers.openURL.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;
import com.product.delivery.utils.LocalHelpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the office's tracking link for a position and shows it; a tap opens it.
 */
public class TrackerDialogFragment extends Dialog {

    private Activity activity;
    private double latitude, longitude;
    private TextView tvTrackingLink;
    /**
     * Null until a response with DATA arrives; taps before that do nothing and the dialog stays
     * open.
     */
    private String link;

    public TrackerDialogFragment(Activity activity, double latitude, double longitude) {
        super(activity);
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tracker);
        tvTrackingLink = findViewById(R.id.tvTrackingLink);
        tvTrackingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (link != null) {
                    LocalHelpers.openURL(activity, link, "Tracking");
                    dismiss();
                }
            }
        });

        String officeName = PreferenceManager.getDefaultSharedPreferences(activity).getString("office_name", "");
        // Coordinates are sent in their String.valueOf form, for example 51.5 becomes "51.5" and a
        // position of 0, 0 becomes "0.0" and "0.0".
        ServiceGenerator.getService().getReturnLink(Constants.return_link, String.valueOf(latitude), String.valueOf(longitude), officeName)
                .enqueue(new Callback<ResponseUpdateLocation>() {
                    @Override
                    public void onResponse(Call<ResponseUpdateLocation> call, Response<ResponseUpdateLocation> response) {
                        // A response without a body or DATA leaves the label as the layout set it
                        // and link stays null.
                        if (response.body() != null && response.body().getdATA() != null) {
                            link = response.body().getdATA();
                            tvTrackingLink.setText(link);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseUpdateLocation> call, Throwable t) {
                        // Only a network failure shows this text; an HTTP error without a body
                        // leaves the label unchanged.
                        tvTrackingLink.setText("Tracking link not available");
                    }
                });
    }
}
