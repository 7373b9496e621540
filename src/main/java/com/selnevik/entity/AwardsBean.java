/*
 * Serializable data holder whose fields, covering ids, type, title, image, amounts, weight, texts,
 * status, timestamps and limit settings, are all Strings, each read and written through a plain
 * getter and setter with no parsing or validation. Numeric-looking values such as aw_amount,
 * aw_useamount, aw_weight and aw_limitamount stay as text. Callers must parse them before doing
 * arithmetic or comparing them as numbers.
 */
package com.selnevik.entity;

import java.io.Serializable;

/**
 * 优惠卷实体类
 *
 */
public class AwardsBean implements Serializable {
    private String aw_id;

    private String ly_id;

    private String aw_type;

    private String aw_title;

    private String aw_img;

    /**
     * Stored as text, not a number: "10" and "10.00" are different strings and compare unequal.
     */
    private String aw_amount;

    private String aw_useamount;

    /**
     * Kept as a String like the rest; the class attaches no meaning to it, so whatever values it
     * holds are defined by whoever fills the bean.
     */
    private String aw_nolimit;

    private String aw_weight;

    private String aw_content; // 描述

    private String aw_detail;

    private String aw_remark;

    private String status;

    private String create_time;

    private String update_time;

    private String limit;   //限制类型

    /**
     * Independent of limit above: setting either field never changes the other, and no rule ties
     * them together in this class.
     */
    private String aw_limitamount;  //限制数量



    public String getAw_id() {
        return aw_id;
    }

    public void setAw_id(String aw_id) {
        this.aw_id = aw_id;
    }

    public String getLy_id() {
        return ly_id;
    }

    public void setLy_id(String ly_id) {
        this.ly_id = ly_id;
    }

    public String getAw_type() {
        return aw_type;
    }

    public void setAw_type(String aw_type) {
        this.aw_type = aw_type;
    }

    public String getAw_title() {
        return aw_title;
    }

    public void setAw_title(String aw_title) {
        this.aw_title = aw_title;
    }

    public String getAw_img() {
        return aw_img;
    }

    public void setAw_img(String aw_img) {
        this.aw_img = aw_img;
    }

    public String getAw_amount() {
        return aw_amount;
    }

    public void setAw_amount(String aw_amount) {
        this.aw_amount = aw_amount;
    }

    public String getAw_useamount() {
        return aw_useamount;
    }

    public void setAw_useamount(String aw_useamount) {
        this.aw_useamount = aw_useamount;
    }

    public String getAw_nolimit() {
        return aw_nolimit;
    }

    public void setAw_nolimit(String aw_nolimit) {
        this.aw_nolimit = aw_nolimit;
    }

    public String getAw_weight() {
        return aw_weight;
    }

    public void setAw_weight(String aw_weight) {
        this.aw_weight = aw_weight;
    }

    public String getAw_content() {
        return aw_content;
    }

    public void setAw_content(String aw_content) {
        this.aw_content = aw_content;
    }

    public String getAw_detail() {
        return aw_detail;
    }

    public void setAw_detail(String aw_detail) {
        this.aw_detail = aw_detail;
    }

    public String getAw_remark() {
        return aw_remark;
    }

    public void setAw_remark(String aw_remark) {
        this.aw_remark = aw_remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Unlike most fields, this getter has no aw_ prefix, so tools that map beans by property name
     * see this property as limit.
     */
    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getAw_limitamount() {
        return aw_limitamount;
    }

    public void setAw_limitamount(String aw_limitamount) {
        this.aw_limitamount = aw_limitamount;
    }


}
