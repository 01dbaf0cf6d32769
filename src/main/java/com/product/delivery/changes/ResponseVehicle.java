/*
 * Gson envelope holding a RESULT status string and a DATA array of Vehicle entries. DATA stays
 * null when the reply omits the key.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseVehicle {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private List<Vehicle> dATA = null;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public List<Vehicle> getdATA() {
        return dATA;
    }

    public void setdATA(List<Vehicle> dATA) {
        this.dATA = dATA;
    }

}
