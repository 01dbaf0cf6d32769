package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;

// SKELETON: replaced by its issue's work
public class TrackerDialogFragment extends Dialog {
    public TrackerDialogFragment(Activity activity, double latitude, double longitude) {
        super(activity);
    }
}
