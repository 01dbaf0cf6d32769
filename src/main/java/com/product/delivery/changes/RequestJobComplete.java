/*
 * Holds the same five JSON keys as PostSignImage but has no accessors. Its private fields can only
 * be filled and read through Gson reflection.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class RequestJobComplete {
    @SerializedName("driver_id")
    private String driverId;
    @SerializedName("sign_img")
    private String signImg;
    @SerializedName("dispatch")
    private String dispatch;
    @SerializedName("office_name")
    private String officeName;
    @SerializedName("job_id")
    private String jobId;

}
