package com.product.delivery;

import android.app.Activity;

// SKELETON: replaced by its issue's work
public class Live_Jobs extends Activity {
}
