/*
 * A job-detail stage screen with two buttons that use the job the base class has loaded. One opens
 * a separate screen carrying the passenger's name. The other advances the dispatch stage.
 */
package com.product.delivery.activities;

import android.content.Intent;
import android.view.View;

import com.product.delivery.Job_Detail_New;
import com.product.delivery.R;
import com.product.delivery.temppackage.LiveJobsData;

/**
 * The stage before pick-up (dispatch "" or "0"): Meet & Greet shows the passenger's name, Picked
 * up sets dispatch 1 and opens OnRouteActivity.
 */
public class PickedUpActivity extends Job_Detail_New {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picked_up;
    }

    @Override
    protected boolean hasActions(LiveJobsData job) {
        return true;
    }

    @Override
    protected void setUpActions() {
        findViewById(R.id.btnMeetGreet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PickedUpActivity.this, MeetGreetActivity.class);
                // The extra key, spelling included, must match the one the receiving screen reads.
                // The name is taken from the loaded job when the button is tapped.
                intent.putExtra("callerPassngerName", job.getName());
                startActivity(intent);
            }
        });
        findViewById(R.id.btnPickedUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands dispatch "1" and OnRouteActivity to the inherited changeDispatch.
                changeDispatch("1", OnRouteActivity.class);
            }
        });
    }
}
