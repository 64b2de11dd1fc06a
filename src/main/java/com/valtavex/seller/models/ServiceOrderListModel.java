/*
 * Holds one service order row as received, ready to be bound to a list item or passed whole to
 * another screen as a serializable extra. Most values stay strings, including prices, counts and
 * both timestamps, so showing them needs no conversion but comparing or summing them does.
 * applyRefund, statusFlag and user_id are ints and read 0 when never set.
 */
package com.valtavex.seller.models;

import java.io.Serializable;

/**
 * One row of a service order list, as the server sends it (add_time and pay_time in epoch seconds).
 */
public class ServiceOrderListModel implements Serializable {
    /**
     * Epoch seconds kept as text. To build a java.util.Date, parse the value and multiply by 1000;
     * for example, "90" becomes 90000 ms.
     */
    private String add_time;
    private String alias;
    /**
     * An int, so a row whose value was never set reads 0, the same as an explicit 0.
     */
    private int applyRefund;
    private String goods_attr;
    private String goods_name;
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    private String goods_type;
    private String order_amount;
    private String order_id;
    private String order_sn;
    /**
     * Same form as add_time: epoch seconds as a string.
     */
    private String pay_time;
    /**
     * Arrives beside statusName. Nothing here ties the two together, so both should come from the
     * same server row.
     */
    private int statusFlag;
    private String statusName;
    /**
     * An int, while order_id is a String; the two are not interchangeable when passed along.
     */
    private int user_id;
    private String user_picture;

    public String getAdd_time() {
        return add_time;
    }

    public String getAlias() {
        return alias;
    }

    public int getApplyRefund() {
        return applyRefund;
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

    public String getGoods_type() {
        return goods_type;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_time() {
        return pay_time;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setApplyRefund(int applyRefund) {
        this.applyRefund = applyRefund;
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

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_picture(String user_picture) {
        this.user_picture = user_picture;
    }
}
