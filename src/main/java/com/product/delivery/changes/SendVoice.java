package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class SendVoice {

    @SerializedName("msg_file")
    private String msgFile;
    @SerializedName("from_msg")
    private String fromMsg;
    @SerializedName("to_msg")
    private String toMsg;
    @SerializedName("msg_date")
    private String msgDate;
    @SerializedName("msg_text")
    private String msgText;

    public String getMsgFile() {
        return msgFile;
    }

    public String getFromMsg() {
        return fromMsg;
    }

    public String getToMsg() {
        return toMsg;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgText() {
        return msgText;
    }
}
