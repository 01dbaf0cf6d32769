/*
 * Gson model of a reply whose DATA is a list of Bidding entries; only DATA has a getter.
 */
package com.product.delivery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBiddingList {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private List<Bidding> dATA = null;

    public List<Bidding> getdATA() {
        return dATA;
    }
}
