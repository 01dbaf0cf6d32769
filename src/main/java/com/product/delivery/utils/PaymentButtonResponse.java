/*
 * Gson model of the payments_buttons reply: RESULT and DATA map to these fields, and
 * PaymentTypeDialoge passes only DATA to its listener.
 */
package com.product.delivery.utils;

import com.google.gson.annotations.SerializedName;

public class PaymentButtonResponse {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private String dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public String getdATA() {
        return dATA;
    }

    public void setdATA(String dATA) {
        this.dATA = dATA;
    }

}
