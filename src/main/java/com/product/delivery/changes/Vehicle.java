/*
 * Gson model of one vehicle entry, as found in ResponseVehicle's DATA array. Every field is a
 * String, including seat counts, rates and prices. Numbers therefore arrive as text that callers
 * must parse, and Gson leaves a field null when its JSON key is missing. Most keys match their
 * field names. The exceptions are vehicle_waitingcharge, mapped to vehicleWaitingcharge, and
 * v_color, mapped to vColor.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class Vehicle {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    /**
     * The seat counts are text: a value such as "4" needs Integer.parseInt, which throws on null
     * or an empty string.
     */
    @SerializedName("minseat")
    private String minseat;
    @SerializedName("seats")
    private String seats;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Kept exactly as the server sends it; nothing here parses it as a date.
     */
    @SerializedName("dated")
    private String dated;
    @SerializedName("msg")
    private String msg;
    /**
     * The hourly rates are text: a value such as "12.50" must be parsed before any fare
     * arithmetic.
     */
    @SerializedName("hourlydayrate")
    private String hourlydayrate;
    @SerializedName("hourlynightrate")
    private String hourlynightrate;

    /**
     * Price, waiting charge and mileage share the same rule: text values, null when the key is
     * absent.
     */
    @SerializedName("fixedprice")
    private String fixedprice;
    @SerializedName("vehicle_waitingcharge")
    private String vehicleWaitingcharge;
    @SerializedName("fixedmiles")
    private String fixedmiles;
    /**
     * Stored as raw text, with no conversion to a boolean here.
     */
    @SerializedName("defaultselection")
    private String defaultselection;

    /**
     * Its accessors are named getvColor and setvColor, following the field name rather than the
     * usual capitalised bean form.
     */
    @SerializedName("v_color")
    private String vColor;

    @SerializedName("luggage")
    private String luggage;

    /**
     * Like defaultselection, it is kept as raw text; callers decide how to read it.
     */
    @SerializedName("displayinapp")
    private String displayinapp;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMinseat() {
        return minseat;
    }

    public void setMinseat(String minseat) {
        this.minseat = minseat;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }

    public String getFixedprice() {
        return fixedprice;
    }

    public void setFixedprice(String fixedprice) {
        this.fixedprice = fixedprice;
    }

    public String getVehicleWaitingcharge() {
        return vehicleWaitingcharge;
    }

    public void setVehicleWaitingcharge(String vehicleWaitingcharge) {
        this.vehicleWaitingcharge = vehicleWaitingcharge;
    }

    public String getFixedmiles() {
        return fixedmiles;
    }

    public void setFixedmiles(String fixedmiles) {
        this.fixedmiles = fixedmiles;
    }


    public String getDefaultselection() {
        return defaultselection;
    }

    public void setDefaultselection(String defaultselection) {
        this.defaultselection = defaultselection;
    }

    public String getvColor() {
        return vColor;
    }

    public void setvColor(String vColor) {
        this.vColor = vColor;
    }

    public String getHourlydayrate() {
        return hourlydayrate;
    }

    public void setHourlydayrate(String hourlydayrate) {
        this.hourlydayrate = hourlydayrate;
    }

    public String getHourlynightrate() {
        return hourlynightrate;
    }

    public void setHourlynightrate(String hourlynightrate) {
        this.hourlynightrate = hourlynightrate;
    }

    public String getLuggage() {
        return luggage;
    }

    public void setLuggage(String luggage) {
        this.luggage = luggage;
    }

    public String getDisplayinapp() {
        return displayinapp;
    }

    public void setDisplayinapp(String displayinapp) {
        this.displayinapp = displayinapp;
    }
}
