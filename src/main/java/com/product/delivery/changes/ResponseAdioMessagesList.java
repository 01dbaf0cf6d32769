/*
 * Gson envelope pairing a RESULT status string with a DATA array of AdioRecordingItem entries.
 * DATA stays null when the key is absent from the JSON, so callers must check it before iterating.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAdioMessagesList {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private List<AdioRecordingItem> dATA = null;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public List<AdioRecordingItem> getdATA() {
        return dATA;
    }

    public void setdATA(List<AdioRecordingItem> dATA) {
        this.dATA = dATA;
    }

}
