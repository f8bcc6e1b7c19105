/*
 * Plain record for one courier entry: seven public String fields that can be set through the
 * all-arguments constructor or through matching getters and setters. Nothing is checked or
 * derived, so any field may be null.
 */
package com.brimevio.Shipment_Tracking;

public class Track {

    public String couriers_name, end, hint, no_id, notice, web, sample;


    /**
     * Leaves every field null, so the object can be created first and filled through the setters.
     */
    public Track() {

    }

    /**
     * All seven parameters are Strings, so their order (couriers_name, end, hint, no_id, notice,
     * web, sample) must be matched by position.
     */
    public Track(String couriers_name, String end, String hint, String no_id, String notice, String web, String sample) {
        this.couriers_name = couriers_name;
        this.end = end;
        this.hint = hint;
        this.no_id = no_id;
        this.notice = notice;
        this.web = web;
        this.sample = sample;
    }

    public String getCouriers_name() {
        return couriers_name;
    }

    public void setCouriers_name(String couriers_name) {
        this.couriers_name = couriers_name;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getNo_id() {
        return no_id;
    }

    public void setNo_id(String no_id) {
        this.no_id = no_id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

}
