/*
 * Holds one table type record as six strings, each with a plain getter and setter that stores the
 * value unchanged.
 */
package com.selnevik.entity;

import java.io.Serializable;

public class TableTypeInfoBean implements Serializable {
    private String table_type_id;
    private String merchant_id;
    private String branch_id;
    /**
     * order_type is free text and no set of allowed values is enforced here, so what each value
     * means rests with the code that reads it.
     */
    private String order_type;
    private String table_type;
    /**
     * close is a string rather than a boolean, so callers compare it against the exact text the
     * source writes; null and empty are both possible.
     */
    private String close;

    public String getTable_type_id() {
        return table_type_id;
    }

    public void setTable_type_id(String table_type_id) {
        this.table_type_id = table_type_id;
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

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getTable_type() {
        return table_type;
    }

    public void setTable_type(String table_type) {
        this.table_type = table_type;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }
}
