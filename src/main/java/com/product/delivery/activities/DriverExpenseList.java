/*
 * Gson model of one row of the driver-expenses reply, read by MyExpensesActivity's adapter. Each
 * @SerializedName maps a snake_case JSON key to a field. All four values stay strings exactly as
 * sent, so the amount is never parsed as a number.
 */
package com.product.delivery.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverExpenseList {

    @SerializedName("expense_name")
    @Expose
    private String expenseName;
    @SerializedName("expense_amount")
    @Expose
    private String expenseAmount;
    @SerializedName("expense_date")
    @Expose
    private String expenseDate;
    @SerializedName("expense_note")
    @Expose
    private String expenseNote;

    public String getExpenseName() {
        return expenseName;
    }

    public String getExpenseAmount() {
        return expenseAmount;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public String getExpenseNote() {
        return expenseNote;
    }
}
