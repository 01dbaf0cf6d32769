package com.product.delivery.activities;

import android.app.Activity;
import android.content.Context;

// SKELETON: replaced by its issue's work
public class WebViewActivity extends Activity {
    public static void createNewInstance(Context context, String url, String title) {
    }
}
