/*
 * A Gson model of a single message, despite the list in its name. It has three read-only string
 * fields. The date stays as text in the server's format.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

/**
 * One message between the driver and the office.
 */
public class ResponseMessagesList {

    @SerializedName("msg_from")
    private String msgFrom;
    @SerializedName("msg_text")
    private String msgText;
    @SerializedName("msg_date")
    private String msgDate;

    public String getMsgFrom() {
        return msgFrom;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgDate() {
        return msgDate;
    }
}
