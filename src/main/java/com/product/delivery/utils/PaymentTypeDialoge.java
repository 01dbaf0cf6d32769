/*
 * Dialog that shows the amount due for a job, lets the user pick a payment type from a radio group
 * and posts the choice to the server. The job id and price come in through the constructor and are
 * sent back unchanged, together with the office name read from default shared preferences. A
 * progress dialog covers the request. A reply with a body closes this dialog and hands the reply's
 * DATA to the listener, and a failure shows the error and also closes it.
 */
package com.product.delivery.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.R;
import com.product.delivery.network.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentTypeDialoge extends Dialog implements android.view.View.OnClickListener {

    Button btnPlaceBid, btnCancel;
    EditText edtPlaceBid;
    Context mContext;
    String url = "";
    SharedPreferences sh;
    private OnSuccessListener onSuccessListener;
    private RadioGroup radioPaymentGroup;
    private RadioButton radioPaymentButton;
    private TextView totalAmount;
    private ProgressDialog mProgress;
    private String price, paymentType;
    private String jobId;

    public PaymentTypeDialoge(@NonNull Context mContext, String jobId, String price) {
        super(mContext);
        this.mContext = mContext;
        this.price = price;
        this.jobId = jobId;
        sh = PreferenceManager.getDefaultSharedPreferences(this.mContext);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_dialoge);

        btnPlaceBid = findViewById(R.id.btnPlaceBid);
        radioPaymentGroup = findViewById(R.id.radioSex);
        totalAmount = findViewById(R.id.totalAmount);

        // price is shown exactly as given, appended with no formatting and no space after the
        // colon.
        totalAmount.setText("Total Payable Amount:" + price);
        btnCancel = findViewById(R.id.btnCancel);

        btnPlaceBid.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlaceBid:
                // A missing office_name preference sends an empty string rather than failing.
                String office_name = sh.getString("office_name", "");
                String check = "yes";
                // get selected radio button from radioGroup
                int selectedId = radioPaymentGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                radioPaymentButton = (RadioButton) findViewById(selectedId);
                // The radio button's visible label is what gets sent as the payment type, so
                // renaming a label in the layout changes the value the server receives. A button
                // must be checked first: with none, the group returns -1 and no view is found.
                paymentType = radioPaymentButton.getText().toString();

                paymentSent(office_name, Constants.payments_buttons, check, jobId, paymentType, price);

                break;
            case R.id.btnCancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void paymentSent(String officeName, String paymentButtons, String confirm, String jobId, String paymentType, String price) {
        // Non-cancelable, so the user cannot leave the screen until one of the callbacks dismisses
        // it.
        mProgress = new ProgressDialog(mContext);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(false);
        mProgress.show();


        Call<PaymentButtonResponse> paymentButtonResponse = ServiceGenerator.getService().paymentButtons(officeName, paymentButtons, confirm, jobId, paymentType, price);
        paymentButtonResponse.enqueue(new Callback<PaymentButtonResponse>() {
            @Override
            public void onResponse(Call<PaymentButtonResponse> call, Response<PaymentButtonResponse> response) {
                // Both callbacks dismiss the progress dialog first, so it never outlives the
                // request, even when the body is empty and this dialog stays open.
                mProgress.dismiss();
                if (response.body() == null) {
                    return;
                }
                String strResult = response.body().getdATA();
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(strResult);
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<PaymentButtonResponse> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                // Unlike PaymentDialoge, a failure here also closes this dialog, and the listener
                // is not called.
                dismiss();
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
     * Receives the server's DATA text, not the chosen payment type, whatever the parameter name
     * says.
     */
    public interface OnSuccessListener {
        void onSuccess(String type);
    }
}
