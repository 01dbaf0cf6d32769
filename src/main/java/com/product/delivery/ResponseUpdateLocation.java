/*
 * Gson fills both fields from the JSON keys; RESULT has no getter, so callers only ever see DATA.
 */
package com.product.delivery;

import com.google.gson.annotations.SerializedName;

/**
 * A reply whose DATA is a plain string.
 */
public class ResponseUpdateLocation {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private String dATA;

    public String getdATA() {
        return dATA;
    }
}
