/*
 * Gson envelope for a signature-image reply: a RESULT status string and a SignImage object from
 * DATA, null when the key is missing.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponseSingImag {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private SignImage dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public SignImage getdATA() {
        return dATA;
    }

    public void setdATA(SignImage dATA) {
        this.dATA = dATA;
    }

}
