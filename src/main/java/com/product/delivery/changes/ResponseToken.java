/*
 * Gson envelope for a token reply: a RESULT status string and an AccessToken object parsed from
 * DATA, null when the key is missing.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponseToken {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private AccessToken dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public AccessToken getdATA() {
        return dATA;
    }

    public void setdATA(AccessToken dATA) {
        this.dATA = dATA;
    }

}
