package com.product.delivery;

import android.content.Context;

// SKELETON: replaced by its issue's work
public class DatabaseHandler {
    public DatabaseHandler(Context context) {
    }

    public void updateLoginSession(String session) {
    }
}
