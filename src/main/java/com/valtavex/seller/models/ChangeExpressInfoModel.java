/*
 * Carries one order's goods, amount, waybill and delivery address as plain strings to
 * ChangeExpressInfoActivity. Because the class is Serializable, the whole object can be put into
 * an Intent extra and read back out on the other side. Every field is a String, numbers included,
 * so goods_number, goods_price and order_amount need parsing before any arithmetic.
 */
package com.valtavex.seller.models;

import java.io.Serializable;

/**
 * The order a waybill change is made for, handed to ChangeExpressInfoActivity as "orderInfo".
 */
public class ChangeExpressInfoModel implements Serializable {
    private String addr;
    private String city;
    private String cityName;
    private String consignee;
    private String countyName;
    private String district;
    private String goods_attr;
    private String goods_name;
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    private String invoice_no;
    private String mobile;
    private String order_amount;
    private String order_id;
    /**
     * province, city and district sit beside provinceName, cityName and countyName and are set
     * separately. Getters exist only for the name forms.
     */
    private String province;
    private String provinceName;
    private String shipping_id;

    /**
     * Each getter returns, and each setter stores, the reference exactly as given, with no checks.
     * A field that was never set, or was set to null, reads back as null.
     */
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

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getShipping_id() {
        return shipping_id;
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

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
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

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }
}
