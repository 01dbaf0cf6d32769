/*
 * A job-detail stage screen that supplies its own layout, always reports that it has actions, and
 * wires one button. The inherited base class loads the job and does the rest.
 */
package com.product.delivery.activities;

import android.view.View;

import com.product.delivery.Job_Detail_New;
import com.product.delivery.R;
import com.product.delivery.temppackage.LiveJobsData;

/**
 * Arrived at the destination (dispatch 4): Drop off sets dispatch 2 and opens CompletedActivity.
 */
public class ArrivedActivity extends Job_Detail_New {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrived;
    }

    @Override
    protected boolean hasActions(LiveJobsData job) {
        return true;
    }

    @Override
    protected void setUpActions() {
        findViewById(R.id.btnDropOff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the new dispatch value "2" and the next screen to the inherited
                // changeDispatch; this class sends nothing itself.
                changeDispatch("2", CompletedActivity.class);
            }
        });
    }
}
