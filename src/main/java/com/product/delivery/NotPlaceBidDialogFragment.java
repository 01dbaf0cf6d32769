package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;

// SKELETON: replaced by its issue's work
public class NotPlaceBidDialogFragment extends Dialog {
    public NotPlaceBidDialogFragment(Activity activity) {
        super(activity);
    }
}
