/*
 * A Gson model of one job with ten string fields and read-only getters. The jobs-list and
 * job-detail replies both parse into it.
 */
package com.product.delivery.temppackage;

import com.google.gson.annotations.SerializedName;

/**
 * One job as the jobs list and the job detail replies send it.
 */
public class LiveJobsData {

    @SerializedName("job_id")
    private String job_id;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("pickup")
    private String pickup;
    @SerializedName("destination")
    private String destination;
    /**
     * Date, time and fare stay as the server's text; nothing here parses them.
     */
    @SerializedName("job_date")
    private String job_date;
    @SerializedName("job_time")
    private String job_time;
    @SerializedName("fare")
    private String fare;
    /**
     * The stage screens treat dispatch as a string code, not a number: "" or "0" before pick-up,
     * then "1", "4" and "2".
     */
    @SerializedName("dispatch")
    private String dispatch;
    @SerializedName("job_status")
    private String job_status;

    public String getJob_id() {
        return job_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPickup() {
        return pickup;
    }

    public String getDestination() {
        return destination;
    }

    public String getJob_date() {
        return job_date;
    }

    public String getJob_time() {
        return job_time;
    }

    public String getFare() {
        return fare;
    }

    public String getDispatch() {
        return dispatch;
    }

    public String getJob_status() {
        return job_status;
    }
}
