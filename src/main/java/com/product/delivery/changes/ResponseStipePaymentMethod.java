/*
 * Gson envelope for a payment-method reply: a RESULT status string and a StripeMessage object
 * parsed from DATA, null when absent.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponseStipePaymentMethod {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private StripeMessage dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public StripeMessage getdATA() {
        return dATA;
    }

    public void setdATA(StripeMessage dATA) {
        this.dATA = dATA;
    }

}
