/*
 * Gets the reverse-geocoded address line, null on failure, with its coordinates.
 */
package com.product.delivery.utils;

public interface OnCurrentAddressFindListener {
    public void OnAddressFind(String currentAddress, double lat, double lng);
}
