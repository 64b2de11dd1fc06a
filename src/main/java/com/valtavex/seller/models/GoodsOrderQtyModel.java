/*
 * Holds eight int values behind plain getters and setters, with no arithmetic between them, so all
 * is whatever was set and is not derived from the other seven.
 */
package com.valtavex.seller.models;

/**
 * Not Serializable, unlike the goods list and comment models.
 */
public class GoodsOrderQtyModel {
    /**
     * Each int defaults to 0, so an unset value and a real zero look the same; they are ints here,
     * while ServiceOrderQtyModel keeps most of its values as strings.
     */
    private int all;
    private int finished;
    private int grouping;
    private int hadCancel;
    private int hadDeliver;
    private int refunding;
    private int unDeliver;
    private int unPay;

    public int getAll() {
        return all;
    }

    public int getFinished() {
        return finished;
    }

    public int getGrouping() {
        return grouping;
    }

    public int getHadCancel() {
        return hadCancel;
    }

    public int getHadDeliver() {
        return hadDeliver;
    }

    public int getRefunding() {
        return refunding;
    }

    public int getUnDeliver() {
        return unDeliver;
    }

    public int getUnPay() {
        return unPay;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public void setHadCancel(int hadCancel) {
        this.hadCancel = hadCancel;
    }

    public void setHadDeliver(int hadDeliver) {
        this.hadDeliver = hadDeliver;
    }

    public void setRefunding(int refunding) {
        this.refunding = refunding;
    }

    public void setUnDeliver(int unDeliver) {
        this.unDeliver = unDeliver;
    }

    public void setUnPay(int unPay) {
        this.unPay = unPay;
    }
}
