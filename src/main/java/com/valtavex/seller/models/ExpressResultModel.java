/*
 * Stores ten string properties and one list of ExpressResultStatusModel entries behind plain
 * getters and setters, with no checks, conversion or derived values.
 * GoodsOrderDetailModel.ExpressInfo holds an instance of this class in its result field, so a
 * goods order detail reaches these values through that nested object. The class is Serializable,
 * and every property is a reference that stays null until its setter is called.
 */
package com.valtavex.seller.models;

import java.io.Serializable;
import java.util.List;

public class ExpressResultModel implements Serializable {
    private String courier;
    private String courierPhone;
    private String deliverystatus;
    private String expName;
    private String expPhone;
    private String expSite;
    /**
     * Kept as a string rather than a boolean, so callers compare text values, and it reads null
     * when never set.
     */
    private String issign;
    private String logo;
    private String number;
    private String type;

    /**
     * Stored and returned as the same reference: setList keeps the caller's list and getList hands
     * that list back, so a change made through either side is seen by the other.
     */
    private List<ExpressResultStatusModel> list;

    public String getCourier() {
        return courier;
    }

    public String getCourierPhone() {
        return courierPhone;
    }

    public String getDeliverystatus() {
        return deliverystatus;
    }

    public String getExpName() {
        return expName;
    }

    public String getExpPhone() {
        return expPhone;
    }

    public String getExpSite() {
        return expSite;
    }

    public String getIssign() {
        return issign;
    }

    public List<ExpressResultStatusModel> getList() {
        return list;
    }

    public String getLogo() {
        return logo;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public void setCourierPhone(String courierPhone) {
        this.courierPhone = courierPhone;
    }

    public void setDeliverystatus(String deliverystatus) {
        this.deliverystatus = deliverystatus;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public void setExpPhone(String expPhone) {
        this.expPhone = expPhone;
    }

    public void setExpSite(String expSite) {
        this.expSite = expSite;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public void setList(List<ExpressResultStatusModel> list) {
        this.list = list;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
