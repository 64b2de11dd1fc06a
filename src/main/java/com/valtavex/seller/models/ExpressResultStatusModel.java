/*
 * Holds one tracking step as two strings, the status text and its time, both kept as sent with no
 * parsing. Being Serializable, a list of these steps can travel in an Intent or Bundle.
 */
package com.valtavex.seller.models;

import java.io.Serializable;

/**
 * One step of a parcel's tracking history.
 */
public class ExpressResultStatusModel implements Serializable {
    private String status;
    private String time;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
