/*
 * Carries the full record of one goods order as mutable properties: text fields, int flags and
 * ids, a double amount, a nested OrderDetailCommentModel and a nested ExpressInfo whose result is
 * an ExpressResultModel. Every getter returns its field unchanged and every setter overwrites it
 * with no validation, so the values are exactly what the filler wrote. Unlike GoodsOrderListModel,
 * this type is not Serializable, keeps the amount as a double and adds pay_time, commentInfo and
 * expressInfo.
 */
package com.valtavex.seller.models;

public class GoodsOrderDetailModel {
    private String add_time;
    private String addr;
    private String alias;
    /**
     * Int flags like this one read 0 when never set, so a missing value and an explicit 0 look the
     * same to callers.
     */
    private int applyRefund;
    private String city;
    private String cityName;
    /**
     * Null until setCommentInfo is called; callers must check it before reading cont or imgList
     * through it.
     */
    private OrderDetailCommentModel commentInfo;
    private int commentStatus;
    private String consignee;
    private String countyName;
    private String district;
    /**
     * Holds an instance of the inner class below and is null when not set, so
     * getExpressInfo().getResult() needs a null check at each step.
     */
    private ExpressInfo expressInfo;
    private String goods_attr;
    private String goods_name;
    /**
     * Goods number and price are strings, so quantity times price needs parsing first; for example
     * "2" and "9.50" must become 2 and 9.5 to give 19.0.
     */
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    private String invoice_no;
    private String mobile;
    /**
     * Stored as a double that defaults to 0.0 when unset; GoodsOrderListModel keeps the same value
     * as a String, so moving data between the two needs a parse or format step.
     */
    private double order_amount;
    private String order_id;
    private String order_sn;
    private String pay_time;
    private String province;
    private String provinceName;
    private String shipping_id;
    /**
     * statusFlag and statusName are set independently, and nothing here keeps the number and the
     * text in step.
     */
    private int statusFlag;
    private String statusName;
    /**
     * user_id is an int while order_id is a String, so the two ids need different handling when
     * compared or passed on.
     */
    private int user_id;


    public String getAdd_time() {
        return add_time;
    }

    public String getAddr() {
        return addr;
    }

    public String getAlias() {
        return alias;
    }

    public int getApplyRefund() {
        return applyRefund;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public OrderDetailCommentModel getCommentInfo() {
        return commentInfo;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getDistrict() {
        return district;
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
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

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getShipping_id() {
        return shipping_id;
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

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setApplyRefund(int applyRefund) {
        this.applyRefund = applyRefund;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentInfo(OrderDetailCommentModel commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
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

    public void setExpressInfo(ExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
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

    /**
     * A non-static inner class: each instance is bound to an enclosing GoodsOrderDetailModel and,
     * outside that class, is created as outer.new ExpressInfo(). It wraps a msg string, a status
     * string and an ExpressResultModel result, all null until set.
     */
    public class ExpressInfo {
        private String msg;
        /**
         * The nested tracking record; its own list field may in turn be null, so reading status
         * entries takes three null checks from the order detail down.
         */
        private ExpressResultModel result;
        private String status;

        public String getMsg() {
            return msg;
        }

        public ExpressResultModel getResult() {
            return result;
        }

        public String getStatus() {
            return status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(ExpressResultModel result) {
            this.result = result;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
