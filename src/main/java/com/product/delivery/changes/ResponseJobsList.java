/*
 * A Gson wrapper of the jobs-list reply. DATA is the list of jobs and stays null when the key is
 * missing. RESULT is parsed but has no getter.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;
import com.product.delivery.temppackage.LiveJobsData;

import java.util.List;

public class ResponseJobsList {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private List<LiveJobsData> dATA = null;

    public List<LiveJobsData> getdATA() {
        return dATA;
    }
}
