/*
 * Serializable holder for four earning figures, so an instance can be put into an Intent or Bundle
 * as it is.
 */
package com.product.delivery.utils;

import java.io.Serializable;

public class MyEarningData implements Serializable {

    private String total_jobs;
    private String todays_earning;
    private String cash_earning;
    private String card_earning;

    public String getTotal_jobs() {
        return total_jobs;
    }

    public void setTotal_jobs(String total_jobs) {
        this.total_jobs = total_jobs;
    }

    public String getTodays_earning() {
        return todays_earning;
    }

    public void setTodays_earning(String todays_earning) {
        this.todays_earning = todays_earning;
    }

    public String getCash_earning() {
        return cash_earning;
    }

    public void setCash_earning(String cash_earning) {
        this.cash_earning = cash_earning;
    }

    public String getCard_earning() {
        return card_earning;
    }

    public void setCard_earning(String card_earning) {
        this.card_earning = card_earning;
    }

    /**
     * Sets every field with no checks, and null is accepted for any of them. Values stay strings,
     * so a figure such as 12.50 must be parsed by the caller before any arithmetic.
     */
    public MyEarningData(String total_jobs, String todays_earning, String cash_earning, String card_earning) {
        this.total_jobs = total_jobs;
        this.todays_earning = todays_earning;
        this.cash_earning = cash_earning;
        this.card_earning = card_earning;
    }
}
