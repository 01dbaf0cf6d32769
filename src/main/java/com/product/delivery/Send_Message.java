package com.product.delivery;

import android.app.Activity;

// SKELETON: replaced by its issue's work
public class Send_Message extends Activity {
}
