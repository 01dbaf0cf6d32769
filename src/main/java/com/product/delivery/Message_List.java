package com.product.delivery;

import android.app.Activity;

// SKELETON: replaced by its issue's work
public class Message_List extends Activity {
}
