/*
 * Carries one service order as mutable properties with plain getters and setters and no validation
 * or derived values. It shares many field names with GoodsOrderDetailModel but lacks addr,
 * consignee, the city, province and district fields, commentInfo and expressInfo, and adds
 * balance_m, goods_type and voucher_status. It is not Serializable, and every reference field is
 * null and every numeric field zero until set.
 */
package com.valtavex.seller.models;

public class ServiceOrderDetailModel {
    private String add_time;
    private String alias;
    /**
     * applyRefund and commentStatus are int flags that read 0 when never set.
     */
    private int applyRefund;
    /**
     * balance_m and order_amount are doubles defaulting to 0.0; the class never combines them, so
     * any relation between the two is kept by whoever sets them.
     */
    private double balance_m;
    private int commentStatus;
    private String goods_attr;
    private String goods_name;
    /**
     * goods_number and goods_price are strings, so arithmetic needs parsing; for example "1" and
     * "88.00" give 1 × 88.0 = 88.0.
     */
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    /**
     * goods_type and voucher_status are free text; nothing here checks them against a fixed set of
     * values.
     */
    private String goods_type;
    private String mobile;
    private double order_amount;
    private String order_id;
    private String order_sn;
    /**
     * pay_time and add_time are plain strings; no date parsing or ordering happens here.
     */
    private String pay_time;
    /**
     * statusFlag is an int and statusName a string; they are set separately and nothing ties one
     * to the other.
     */
    private int statusFlag;
    private String statusName;
    /**
     * user_id is an int while order_id is a String; an unset user_id reads 0.
     */
    private int user_id;
    private String voucher_status;

    public String getAdd_time() {
        return add_time;
    }

    public String getAlias() {
        return alias;
    }

    public int getApplyRefund() {
        return applyRefund;
    }

    public double getBalance_m() {
        return balance_m;
    }

    public int getCommentStatus() {
        return commentStatus;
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

    public String getMobile() {
        return mobile;
    }

    public double getOrder_amount() {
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

    public String getVoucher_status() {
        return voucher_status;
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

    public void setBalance_m(double balance_m) {
        this.balance_m = balance_m;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_amount(double order_amount) {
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

    public void setVoucher_status(String voucher_status) {
        this.voucher_status = voucher_status;
    }
}
