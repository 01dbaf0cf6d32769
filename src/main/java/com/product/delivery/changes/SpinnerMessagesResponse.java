/*
 * Gson envelope pairing a RESULT status string with a DATA array of SpinnerMessages entries. DATA
 * stays null when the key is missing, so callers must check it before use.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpinnerMessagesResponse {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private List<SpinnerMessages> dATA = null;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public List<SpinnerMessages> getdATA() {
        return dATA;
    }

    public void setdATA(List<SpinnerMessages> dATA) {
        this.dATA = dATA;
    }

}
