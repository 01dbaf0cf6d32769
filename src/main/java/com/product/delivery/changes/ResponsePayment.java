/*
 * Gson envelope for a payment reply: a RESULT status string, and a single PaymentProcess object
 * parsed from DATA, which is null when the key is absent.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponsePayment {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private PaymentProcess dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public PaymentProcess getdATA() {
        return dATA;
    }

    public void setdATA(PaymentProcess dATA) {
        this.dATA = dATA;
    }

}
