/*
 * Gson envelope for a job-completion reply: RESULT is a status string and DATA is parsed into a
 * DriverJobComplete object. The @Expose marks matter only to a Gson instance that excludes fields
 * without them.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResonseDriverJobComplete {

    @SerializedName("RESULT")
    @Expose
    private String rESULT;
    @SerializedName("DATA")
    @Expose
    private DriverJobComplete dATA;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public DriverJobComplete getdATA() {
        return dATA;
    }

    public void setdATA(DriverJobComplete dATA) {
        this.dATA = dATA;
    }
}
