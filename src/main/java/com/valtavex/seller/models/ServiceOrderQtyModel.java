/*
 * Holds eight values behind plain getters and setters: six are strings and two, grouping and
 * unConsume, are ints, with nothing derived or checked.
 */
package com.valtavex.seller.models;

public class ServiceOrderQtyModel {

    /**
     * The string values are null when unset and must be parsed before numeric use, for example
     * Integer.parseInt("5") gives 5, while GoodsOrderQtyModel keeps its values as ints.
     */
    private String all;
    private String cancel;
    private String facepay;
    private String finished;
    /**
     * grouping and unConsume are ints, so they read 0 rather than null when never set.
     */
    private int grouping;
    private String refunding;
    private int unConsume;
    private String unpay;

    public String getAll() {
        return all;
    }

    public String getCancel() {
        return cancel;
    }

    public String getFacepay() {
        return facepay;
    }

    public String getFinished() {
        return finished;
    }

    public int getGrouping() {
        return grouping;
    }

    public String getRefunding() {
        return refunding;
    }

    public int getUnConsume() {
        return unConsume;
    }

    public String getUnpay() {
        return unpay;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setFacepay(String facepay) {
        this.facepay = facepay;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public void setRefunding(String refunding) {
        this.refunding = refunding;
    }

    public void setUnConsume(int unConsume) {
        this.unConsume = unConsume;
    }

    public void setUnpay(String unpay) {
        this.unpay = unpay;
    }
}
