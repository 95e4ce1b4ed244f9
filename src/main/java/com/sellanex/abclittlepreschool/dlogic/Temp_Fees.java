/*
 * One row of a month-by-month fee list: serial number, month name, a status string and a separate
 * paid flag. Status and paid are independent fields, so setting one does not change the other.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class Temp_Fees {

    private String sr_no;
    private String month_name;
    private String status;
    private boolean paid;

    public String getSr_no() {
        return sr_no;
    }

    public void setSr_no(String sr_no) {
        this.sr_no = sr_no;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
