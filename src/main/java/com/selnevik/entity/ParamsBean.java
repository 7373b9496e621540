/*
 * Carries four identifiers as strings, each with a plain getter and setter that stores the value
 * unchanged; because every field is a String, an instance can go through Java serialization as it
 * stands.
 */
package com.selnevik.entity;

import java.io.Serializable;

public class ParamsBean implements Serializable {
    private String jx_id;
    private String merchant_id;
    private String branch_id;
    private String type_id;

    public String getJx_id() {
        return jx_id;
    }

    public void setJx_id(String jx_id) {
        this.jx_id = jx_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
