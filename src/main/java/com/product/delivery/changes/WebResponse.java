/*
 * Gson envelope pairing a RESULT status string with a DATA array of ResponseMessagesList entries.
 * DATA stays null when the reply omits the key, so callers must check it before iterating.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebResponse {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private List<ResponseMessagesList> dATA = null;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public List<ResponseMessagesList> getdATA() {
        return dATA;
    }

    public void setdATA(List<ResponseMessagesList> dATA) {
        this.dATA = dATA;
    }

}
