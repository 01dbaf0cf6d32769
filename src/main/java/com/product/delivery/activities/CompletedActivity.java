/*
 * A job-detail stage screen whose one button runs two dialogs in a fixed order. The payment-type
 * dialog is built only after the price dialog reports success, so it always receives a price. When
 * the second dialog succeeds, its message is shown, the completed-jobs list opens and this screen
 * closes.
 */
package com.product.delivery.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.product.delivery.Completed_Jobs;
import com.product.delivery.Job_Detail_New;
import com.product.delivery.R;
import com.product.delivery.temppackage.LiveJobsData;
import com.product.delivery.utils.PaymentDialoge;
import com.product.delivery.utils.PaymentTypeDialoge;

/**
 * Dropped off (dispatch 2): Payment asks the price, then Cash or Card; the server completes the
 * job and the completed list opens.
 */
public class CompletedActivity extends Job_Detail_New {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_completed;
    }

    @Override
    protected boolean hasActions(LiveJobsData job) {
        return true;
    }

    @Override
    protected void setUpActions() {
        findViewById(R.id.btnPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentDialoge paymentDialoge = new PaymentDialoge(CompletedActivity.this);
                paymentDialoge.setOnSuccessListener(new PaymentDialoge.OnSuccessListener() {
                    @Override
                    public void onSuccess(String price) {
                        // The price reaches this screen as the raw string from the first dialog's
                        // callback; nothing here parses or checks it.
                        showPaymentType(price);
                    }
                });
                paymentDialoge.show();
            }
        });
    }

    private void showPaymentType(String price) {
        // jobId is inherited from the base class, so the payment-type dialog gets this job
        // together with the price chosen a step earlier.
        PaymentTypeDialoge paymentTypeDialoge = new PaymentTypeDialoge(this, jobId, price);
        paymentTypeDialoge.setOnSuccessListener(new PaymentTypeDialoge.OnSuccessListener() {
            @Override
            public void onSuccess(String message) {
                Toast.makeText(CompletedActivity.this, message, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CompletedActivity.this, Completed_Jobs.class));
                // Finishing here removes this screen, so Back from the completed list does not
                // return to this job's payment step.
                finish();
            }
        });
        paymentTypeDialoge.show();
    }
}
