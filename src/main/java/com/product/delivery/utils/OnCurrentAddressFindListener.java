package com.product.delivery.utils;

public interface OnCurrentAddressFindListener {
    public void OnAddressFind(String currentAddress2, double lat, double lng);
}
