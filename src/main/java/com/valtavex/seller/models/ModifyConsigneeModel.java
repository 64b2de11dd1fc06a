/*
 * Carries an order's current consignee, mobile, address and region into
 * ModifyConsingeeAddrActivity. That screen reads the object once in initViews to fill its form and
 * takes only order_id from it again on submit. The region is read through the three *Name getters,
 * and those names are sent back as the region of the edit unless the picker replaces them.
 */
package com.valtavex.seller.models;

import java.io.Serializable;

/**
 * The consignee of an order, handed to ModifyConsingeeAddrActivity as "model".
 */
public class ModifyConsigneeModel implements Serializable {
    private String addr;
    private String city;
    private String cityName;
    private String consignee;
    private String countyName;
    private String district;
    private String mobile;
    /**
     * This is the only value the edit screen reads after filling the form; it identifies which
     * order the request changes.
     */
    private String order_id;
    private String province;
    private String provinceName;

    public String getAddr() {
        return addr;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
