package com.product.delivery;

import android.content.Context;

import org.json.JSONObject;

// SKELETON: replaced by its issue's work
public class WebService {
    public WebService(Context context) {
    }

    public JSONObject panic_alert(String driverId, String username, String officeName) {
        return null;
    }
}
