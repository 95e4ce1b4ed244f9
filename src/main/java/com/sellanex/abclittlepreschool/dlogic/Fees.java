/*
 * Holds one fee entry as seven String fields: a title, an amount, a due date, schedules, a payment
 * date, a receipt date and an upcoming fee. Each getter returns what its setter stored, and no
 * field is derived from another.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class Fees {

    private String fees_title;
    /**
     * amount is a String, so totals need parsing by the caller. Its text, such as any currency
     * sign or separators, is kept exactly as stored.
     */
    private String amount;
    private String due_date;
    private String schedules;
    /**
     * payment_date and reciept_date are independent fields. Setting one does not fill the other,
     * and nothing compares either date with due_date.
     */
    private String payment_date;
    private String reciept_date;
    private String upcoming_fee;

    public String getFees_title() {
        return fees_title;
    }

    public void setFees_title(String fees_title) {
        this.fees_title = fees_title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getReciept_date() {
        return reciept_date;
    }

    public void setReciept_date(String reciept_date) {
        this.reciept_date = reciept_date;
    }

    public String getUpcoming_fee() {
        return upcoming_fee;
    }

    public void setUpcoming_fee(String upcoming_fee) {
        this.upcoming_fee = upcoming_fee;
    }
}
