package com.product.delivery.activities;

import android.app.Activity;

// SKELETON: replaced by its issue's work
public class PickedUpActivity extends Activity {
}
