/*
 * A plain Dialog, despite its name, that shows a title-less notice layout with a single OK button.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Tells the driver that bidding is closed for the tapped job. OK only dismisses.
 */
public class NotPlaceBidDialogFragment extends Dialog implements View.OnClickListener {

    Button btnOk;

    public NotPlaceBidDialogFragment(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.not_place_bid_alert);

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
