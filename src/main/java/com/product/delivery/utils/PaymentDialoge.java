/*
 * Dialog for entering a price, with two ways of reporting to its OnSuccessListener. Tapping the
 * place-bid button passes the typed text straight to the listener, while acceptDriverBidEntry
 * sends a bid to the server and passes back the reply's DATA text instead. Both paths close the
 * dialog only on success. If no listener was set beforehand, results are dropped silently.
 */
package com.product.delivery.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.product.delivery.R;
import com.product.delivery.ResponseUpdateLocation;
import com.product.delivery.network.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentDialoge extends Dialog implements android.view.View.OnClickListener {

    Button btnPlaceBid, btnCancel;
    EditText edtPlaceBid;
    Context mContext;
    String url = "";
    SharedPreferences sh;
    private OnSuccessListener onSuccessListener;

    public PaymentDialoge(@NonNull Context mContext) {
        super(mContext);
        this.mContext = mContext;
        sh = PreferenceManager.getDefaultSharedPreferences(this.mContext);

    }

    /**
     * Views exist only after setContentView, so the buttons are wired here; requestWindowFeature
     * must come before setContentView, or the platform throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        btnPlaceBid = findViewById(R.id.btnPlaceBid);
        edtPlaceBid = findViewById(R.id.edtPlaceBid);
        btnCancel = findViewById(R.id.btnCancel);

        btnPlaceBid.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlaceBid:
                String price = edtPlaceBid.getText().toString();
                // Only an exactly empty field is rejected; a space or non-numeric text is passed
                // on unchanged.
                if (price.equals("")) {
                    Toast.makeText(mContext, "please enter price", Toast.LENGTH_SHORT).show();
                } else {
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(price);
                    }
                    dismiss();
                }
                break;
            case R.id.btnCancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void acceptDriverBidEntry(String officeName, String type, String driverId, String jobId, String bid) {

        Call<ResponseUpdateLocation> bidCall = ServiceGenerator.getService().acceptDriverBidEntry(officeName, type, driverId, jobId, bid);
        // enqueue runs the request off the main thread and delivers these callbacks on it, so the
        // dialog can be touched here.
        bidCall.enqueue(new Callback<ResponseUpdateLocation>() {
            @Override
            public void onResponse(Call<ResponseUpdateLocation> call, Response<ResponseUpdateLocation> response) {
                ResponseUpdateLocation bidResponse = response.body();
                // An empty body, as Retrofit returns for an error status, returns without any
                // message and leaves the dialog open.
                if (bidResponse == null) {
                    return;
                }
                String strResult = bidResponse.getdATA();
                Toast.makeText(mContext, strResult, Toast.LENGTH_SHORT).show();
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(strResult);
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<ResponseUpdateLocation> call, Throwable t) {
                // A failure only shows the error text: the dialog stays open and the listener is
                // not called.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    public OnSuccessListener getOnSuccessListener() {
        return this.onSuccessListener;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * The string is the typed price on the button path and the server's DATA text on the network
     * path.
     */
    public interface OnSuccessListener {
        void onSuccess(String bidPrice);
    }
}
