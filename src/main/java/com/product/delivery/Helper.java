/*
 * Static shortcut that builds a ConnectionDetector for the given Context and reports connectivity.
 */
package com.product.delivery;

import android.content.Context;

public class Helper {

    public static boolean checkInternetConnection(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
