/*
 * Holds a text string, a list of strings and a string flag behind plain getters and setters, and
 * GoodsOrderDetailModel holds an instance through its commentInfo field.
 */
package com.valtavex.seller.models;

import java.io.Serializable;
import java.util.List;

public class OrderDetailCommentModel implements Serializable {
    private String cont;

    /**
     * Stored by reference; getImgList returns the very list passed to setImgList.
     */
    private List<String> imgList;

    private String isHadReply;

    public String getCont() {
        return cont;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getIsHadReply() {
        return isHadReply;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setIsHadReply(String isHadReply) {
        this.isHadReply = isHadReply;
    }
}
