/*
 * A Gson model of one voice message: five JSON keys map to string fields with getters and setters.
 * The setters let code fill an item by hand as well as through Gson, and SendVoice reuses the same
 * fields for upload replies.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

/**
 * One voice message of the list, as the server sends it or as an upload returns it.
 */
public class AdioRecordingItem {

    /**
     * The file reference is kept as plain text; nothing here checks whether it is a local path or
     * a URL.
     */
    @SerializedName("msg_file")
    private String msgFile;
    @SerializedName("from_msg")
    private String fromMsg;
    @SerializedName("to_msg")
    private String toMsg;
    /**
     * The date stays as the server's text and AdioAdapter shows it unchanged, so its format is
     * whatever the server sends.
     */
    @SerializedName("msg_date")
    private String msgDate;
    @SerializedName("msg_text")
    private String msgText;

    public String getMsgFile() {
        return msgFile;
    }

    public void setMsgFile(String msgFile) {
        this.msgFile = msgFile;
    }

    public String getFromMsg() {
        return fromMsg;
    }

    public void setFromMsg(String fromMsg) {
        this.fromMsg = fromMsg;
    }

    public String getToMsg() {
        return toMsg;
    }

    public void setToMsg(String toMsg) {
        this.toMsg = toMsg;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
