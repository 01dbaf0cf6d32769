/*
 * Gson envelope for a nonce reply: a RESULT status string and a WorldPayNonceStatus object parsed
 * from DATA, null when the key is absent.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponseWorldPayNonce {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private WorldPayNonceStatus dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public WorldPayNonceStatus getdATA() {
        return dATA;
    }

    public void setdATA(WorldPayNonceStatus dATA) {
        this.dATA = dATA;
    }

}
