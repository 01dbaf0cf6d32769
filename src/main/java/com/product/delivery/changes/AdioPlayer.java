package com.product.delivery.changes;

import android.app.Activity;
import android.app.Dialog;

// SKELETON: replaced by its issue's work
public class AdioPlayer extends Dialog {
    public AdioPlayer(Activity activity, String file) {
        super(activity);
    }
}
