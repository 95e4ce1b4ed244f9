/*
 * Holds one fee record for a student: ids for the standard, roll and scheduled fee, the fee name,
 * sums, paid status, date and receipt number. It also carries payment fields such as a hash, an
 * order id, a paid amount and a payment URL. None of the accessors convert or validate what they
 * store.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class ParentFeeData {

    private String hash;
    /**
     * Ids mix types: orderid, rollId and scheduleFeeId are ints, while standardId and rollNo are
     * strings.
     */
    private int orderid;
    private double paid_Amount;
    private String fTCashUrl;
    private String standardId;
    private int rollId;
    private String rollNo;
    private int scheduleFeeId;
    private String scheduleFeeName;
    private String otherFeeSum;
    private String paidStatus;
    /**
     * Amounts use binary floating point (float here, double for paid_Amount), so decimal values
     * such as 0.10 are not held exactly. otherFeeSum, by contrast, is kept as text.
     */
    private float amountSum;
    private String feeDate;
    private String receiptNo;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setPaid_Amount(double paid_Amount) {
        this.paid_Amount = paid_Amount;
    }

    public void setFTCashUrl(String fTCashUrl) {
        this.fTCashUrl = fTCashUrl;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public void setRollId(int rollId) {
        this.rollId = rollId;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public void setScheduleFeeId(int scheduleFeeId) {
        this.scheduleFeeId = scheduleFeeId;
    }

    public void setScheduleFeeName(String scheduleFeeName) {
        this.scheduleFeeName = scheduleFeeName;
    }

    public void setOtherFeeSum(String otherFeeSum) {
        this.otherFeeSum = otherFeeSum;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public float getAmountSum() {
        return amountSum;
    }

    public void setAmountSum(float amountSum) {
        this.amountSum = amountSum;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }
}
