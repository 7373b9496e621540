/*
 * Serializable holder for one advertisement record. Every scalar value, including ids, rank,
 * status and both timestamps, is kept as a String with a plain getter and setter, and a list of
 * ParamsBean entries is carried alongside. Nothing is parsed or checked here, so callers must
 * convert ids and times themselves.
 */
package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdBean implements Serializable {
    private String a_id;

    private String a_page;

    private String a_page_id;

    private String a_rank_id;

    private String a_desc;

    private String a_title;

    private String a_banner;

    private String a_module_id;

    private String a_module;

    private String status;

    private String update_time;

    private String create_time;

    /**
     * A single string parameter held separately from the aprarams list below; the class does not
     * link the two.
     */
    private String a_param;

    public String getA_param() {
        return a_param;
    }

    public void setA_param(String a_param) {
        this.a_param = a_param;
    }

    /**
     * Starts as an empty list, so getAprarams returns a usable list on a new object; setAprarams
     * can still replace it with null.
     */
    private List<ParamsBean> aprarams = new ArrayList<ParamsBean>();

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getA_page() {
        return a_page;
    }

    public void setA_page(String a_page) {
        this.a_page = a_page;
    }

    public String getA_page_id() {
        return a_page_id;
    }

    public void setA_page_id(String a_page_id) {
        this.a_page_id = a_page_id;
    }

    public String getA_rank_id() {
        return a_rank_id;
    }

    public void setA_rank_id(String a_rank_id) {
        this.a_rank_id = a_rank_id;
    }

    public String getA_desc() {
        return a_desc;
    }

    public void setA_desc(String a_desc) {
        this.a_desc = a_desc;
    }

    public String getA_title() {
        return a_title;
    }

    public void setA_title(String a_title) {
        this.a_title = a_title;
    }

    public String getA_banner() {
        return a_banner;
    }

    public void setA_banner(String a_banner) {
        this.a_banner = a_banner;
    }

    public String getA_module_id() {
        return a_module_id;
    }

    public void setA_module_id(String a_module_id) {
        this.a_module_id = a_module_id;
    }

    public String getA_module() {
        return a_module;
    }

    public void setA_module(String a_module) {
        this.a_module = a_module;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this bean.
     */
    public List<ParamsBean> getAprarams() {
        return aprarams;
    }

    public void setAprarams(List<ParamsBean> aprarams) {
        this.aprarams = aprarams;
    }

}
