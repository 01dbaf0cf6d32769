/*
 * A job-detail stage screen with two buttons, both using the job the base class has loaded.
 * Navigate starts a separate screen with the current coordinates and the destination. Arrived
 * advances the dispatch stage.
 */
package com.product.delivery.activities;

import android.content.Intent;
import android.view.View;

import com.product.delivery.Job_Detail_New;
import com.product.delivery.MyService;
import com.product.delivery.R;
import com.product.delivery.changes.NavigationDialogNewFragment;
import com.product.delivery.temppackage.LiveJobsData;

/**
 * On the way (dispatch 1): Navigate opens the navigation chooser for the destination from the
 * current position, Arrived sets dispatch 4 and opens ArrivedActivity.
 */
public class OnRouteActivity extends Job_Detail_New {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_route;
    }

    @Override
    protected boolean hasActions(LiveJobsData job) {
        return true;
    }

    @Override
    protected void setUpActions() {
        findViewById(R.id.btnNavigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnRouteActivity.this, NavigationDialogNewFragment.class);
                // The position is read from MyService's static fields at the moment of the tap, so
                // it is whatever was last stored there, not a fresh fix.
                intent.putExtra("latitude", MyService.latitude);
                intent.putExtra("longitude", MyService.longitude);
                // The destination is the job's address text. Its extra key is "Destination" with a
                // capital D, and it has to match what the receiving screen reads.
                intent.putExtra("Destination", job.getDestination());
                startActivity(intent);
            }
        });
        findViewById(R.id.btnArrived).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands dispatch "4" and ArrivedActivity to the inherited changeDispatch.
                changeDispatch("4", ArrivedActivity.class);
            }
        });
    }
}
