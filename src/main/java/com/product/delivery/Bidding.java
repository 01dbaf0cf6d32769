/*
 * Gson model for one row of the bidding list, filled from the list response's data array and read
 * by the bidding screen and its adapter. Every field is a String, so prices, dates and flags
 * arrive as text, and any parsing is left to callers. A key missing from the JSON leaves its field
 * null. The bidding screen compares enableBidding with yes and no to decide which dialog a tap
 * opens.
 */
package com.product.delivery;

import com.google.gson.annotations.SerializedName;

public class Bidding {

    @SerializedName("job_id")
    private String jobId;

    @SerializedName("min_bid_price")
    private String minBidPrice;

    /**
     * The JSON key contains a space and cannot match a Java field name, so this annotation is the
     * only thing that binds it.
     */
    @SerializedName("Enable Bidding")
    private String enableBidding;

    @SerializedName("job_time")
    private String jobTime;

    @SerializedName("job_date")
    private String jobDate;

    @SerializedName("banned_driver")
    private String bannedDriver;

    @SerializedName("pickup")
    private String pickup;

    @SerializedName("destination")
    private String destination;

    /**
     * Highest bid so far, kept as sent; no comparison against minBidPrice happens here.
     */
    @SerializedName("highest_bid_till_now")
    private String highestBidTillNow;

    @SerializedName("vehicle_type")
    private String vehicle_type;

    @SerializedName("flight_no")
    private String flight_no;

    @SerializedName("comments")
    private String comments;

    /**
     * Not annotated, so Gson maps it by the name totalMileage. It starts as an empty string rather
     * than null, because Gson builds the object through the default constructor, which runs this
     * initializer.
     */
    private String totalMileage= "";

    public String getEnableBidding() {
        return enableBidding;
    }

    public void setEnableBidding(String enableBidding) {
        this.enableBidding = enableBidding;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getMinBidPrice() {
        return minBidPrice;
    }

    public void setMinBidPrice(String minBidPrice) {
        this.minBidPrice = minBidPrice;
    }

    public String getBannedDriver() {
        return bannedDriver;
    }

    public void setBannedDriver(String bannedDriver) {
        this.bannedDriver = bannedDriver;
    }

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getHighestBidTillNow() {
        return highestBidTillNow;
    }

    public void setHighestBidTillNow(String highestBidTillNow) {
        this.highestBidTillNow = highestBidTillNow;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getFlight_no() {
        return flight_no;
    }

    public void setFlight_no(String flight_no) {
        this.flight_no = flight_no;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
