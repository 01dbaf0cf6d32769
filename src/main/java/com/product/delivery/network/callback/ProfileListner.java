/*
 * An empty abstract class for subclasses to extend; it defines nothing.
 */
package com.product.delivery.network.callback;

public abstract class ProfileListner {
}
