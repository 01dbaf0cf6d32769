/*
 * Receives AddressUtil's place predictions and place details, both on the main thread.
 */
package com.product.delivery.utils;

import java.util.List;

import se.walkercrou.places.Place;
import se.walkercrou.places.Prediction;

public interface OnAddressFindListener {

    public void OnAddressFind(List<Prediction> tempData);

    public void OnPlaceDetail(Place place);
}
