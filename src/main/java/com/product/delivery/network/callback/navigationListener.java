/*
 * A single-method callback that signals completion, with no arguments or result.
 */
package com.product.delivery.network.callback;

public interface navigationListener {
    public void completed();
}
