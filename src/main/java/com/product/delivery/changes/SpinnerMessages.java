/*
 * A Gson model of one preset message. toString returns the message text, so a default ArrayAdapter
 * shows that text for each row.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

/**
 * A canned message the driver can pick instead of typing.
 */
public class SpinnerMessages {

    @SerializedName("id")
    private String id;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Any adapter that relies on toString shows this text. A null message would make that adapter
     * show "null".
     */
    @Override
    public String toString() {
        return message;
    }
}
