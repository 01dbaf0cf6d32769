package com.product.delivery;

import android.app.Activity;

// SKELETON: replaced by its issue's work
public class Completed_Jobs extends Activity {
}
