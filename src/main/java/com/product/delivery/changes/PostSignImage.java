/*
 * Gson model for posting a signature image for a job. It holds the job, the driver, the image, the
 * dispatch and the office name, each mapped to a snake_case JSON key by @SerializedName and
 * exposed through plain getter and setter pairs.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class PostSignImage {

    @SerializedName("job_id")
    private String jobId;
    @SerializedName("driver_id")
    private String driverId;
    /**
     * The image travels as a String, so binary image data must already be turned into text before
     * it is set here.
     */
    @SerializedName("sign_img")
    private String signImg;
    @SerializedName("dispatch")
    private String dispatch;
    @SerializedName("office_name")
    private String officeName;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    public String getDispatch() {
        return dispatch;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

}
