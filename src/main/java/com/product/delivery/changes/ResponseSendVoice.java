/*
 * Gson envelope for a voice-send reply. Besides RESULT and the SendVoice object under DATA, it
 * carries a lowercase msg key, read separately; any of the three is null when the reply omits it.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponseSendVoice {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("msg")
    private String msg;
    @SerializedName("DATA")
    private SendVoice dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public SendVoice getdATA() {
        return dATA;
    }

    public void setdATA(SendVoice dATA) {
        this.dATA = dATA;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
