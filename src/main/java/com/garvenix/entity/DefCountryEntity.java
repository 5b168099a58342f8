/*
 * Holds three values ca, cb and cc, each paired with a matching _str string, all readable and
 * writable through plain getters and setters.
 */
package com.garvenix.entity;

public class DefCountryEntity {

    private String ca;
    private String cb;
    private String cc;
    /**
     * Each _str field is set on its own; no setter here updates it when the matching ca, cb or cc
     * changes, so callers must keep each pair in step.
     */
    private String ca_str;
    private String cb_str;
    private String cc_str;

    public DefCountryEntity() {
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCa_str() {
        return ca_str;
    }

    public void setCa_str(String ca_str) {
        this.ca_str = ca_str;
    }

    public String getCb_str() {
        return cb_str;
    }

    public void setCb_str(String cb_str) {
        this.cb_str = cb_str;
    }

    public String getCc_str() {
        return cc_str;
    }

    public void setCc_str(String cc_str) {
        this.cc_str = cc_str;
    }
}
