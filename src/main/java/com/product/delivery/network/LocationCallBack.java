/*
 * A one-method callback with no arguments, invoked when location triggers.
 */
package com.product.delivery.network;

public interface LocationCallBack {
    public void onLocationTriggered();
}
