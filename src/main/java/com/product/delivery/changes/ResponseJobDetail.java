/*
 * A Gson wrapper of the job-detail reply. DATA holds the single job. RESULT is parsed but has no
 * getter.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;
import com.product.delivery.temppackage.LiveJobsData;

public class ResponseJobDetail {

    @SerializedName("RESULT")
    private String rESULT;
    @SerializedName("DATA")
    private LiveJobsData dATA;

    public LiveJobsData getdATA() {
        return dATA;
    }
}
