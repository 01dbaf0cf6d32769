/*
 * Gson model for an expense-list reply: a RESULT status string, a DATA list of DriverExpenseList
 * entries and a totalexpense string, each mapped from the JSON key named in its @SerializedName.
 * It holds only plain getters and setters.
 */
package com.product.delivery.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverExpenseListResponse {

    @SerializedName("RESULT")
    @Expose
    private String rESULT;
    @SerializedName("DATA")
    @Expose
    private List<DriverExpenseList> dATA = null;
    @SerializedName("totalexpense")
    @Expose
    private String totalexpense;

    public String getrESULT() {
        return rESULT;
    }

    public void setrESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public List<DriverExpenseList> getdATA() {
        return dATA;
    }

    public void setdATA(List<DriverExpenseList> dATA) {
        this.dATA = dATA;
    }

    public String getTotalexpense() {
        return totalexpense;
    }

    public void setTotalexpense(String totalexpense) {
        this.totalexpense = totalexpense;
    }

}
