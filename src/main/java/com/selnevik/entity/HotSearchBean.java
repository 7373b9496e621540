/*
 * ORMLite entity for the hotsearch table, where each annotated field becomes a column named after
 * the field. That is why HotSearchDao can query the literal column names sh_name and sh_type, and
 * why renaming either field changes the column and breaks those queries. DatabaseHelper creates
 * the table from these annotations.
 */
package com.selnevik.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hotsearch")
public class HotSearchBean implements Serializable {
    /**
     * The database assigns this key on insert and ORMLite writes it back into the object, so it is
     * null on a bean that has not been created yet.
     */
    @DatabaseField(generatedId = true)
    protected Integer id;

    @DatabaseField
    private String sh_name;

    @DatabaseField
    private String sh_type;

    @DatabaseField
    private String sh_values;

    @DatabaseField
    private String branch_id;

    @DatabaseField
    private String merchant_id;

    @DatabaseField
    private String branch_name;

    /**
     * Stored as text, so sorting rows by this column orders them by characters, not by number.
     */
    @DatabaseField
    private String sh_order;

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public String getSh_type() {
        return sh_type;
    }

    public void setSh_type(String sh_type) {
        this.sh_type = sh_type;
    }

    public String getSh_values() {
        return sh_values;
    }

    public void setSh_values(String sh_values) {
        this.sh_values = sh_values;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getSh_order() {
        return sh_order;
    }

    public void setSh_order(String sh_order) {
        this.sh_order = sh_order;
    }
}
