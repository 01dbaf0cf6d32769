/*
 * A Gson model of a reply that carries only a msg text, read back through getMsg.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class DriverJobComplete {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
