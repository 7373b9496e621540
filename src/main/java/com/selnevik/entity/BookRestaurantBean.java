/*
 * Serializable data holder for one branch listing. It keeps address and contact text, region,
 * tags, three banner variants, comment and score figures, a consumption range, coordinates, status
 * flags and timestamps, all as Strings, plus two string lists and three BookingBean slots. Every
 * member is a plain field with a getter and setter, and nothing is parsed, checked or derived, so
 * values such as comment_score, consume_min or the coordinates must be converted by callers. The
 * three BookingBean fields are serialized along with this bean, so BookingBean must stay
 * Serializable or writing this bean fails.
 */
package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookRestaurantBean implements Serializable {

    /**
     * Fixed so that a serialized copy can still be read back after compatible changes to the
     * class; change it only when old serialized forms should be rejected.
     */
    private static final long serialVersionUID = -6253600588701538236L;

    private String branch_id;

    private String merchant_id;

    private String branch_name;

    private String branch_ename;

    private String branch_addr;

    private String branch_phone;

    private String province;

    private String city;

    private String area;

    private String juan;

    private String branch_tag;

    private String branch_banner;

    private String branch_banner_m;

    private String branch_banner_s;

    private String activities_num;

    private String comment_score;

    private String comment_num;

    /**
     * consume_min and consume_max form a range, but nothing checks one against the other, so min
     * can exceed max if set that way.
     */
    private String consume_min;

    private String consume_max;

    private String rank_id;

    /**
     * Latitude and longitude are kept as text and must be parsed before any distance calculation;
     * the distance field below is separate and nothing here derives it from them.
     */
    private String branch_latitude;

    private String branch_longitude;

    private String branch_park;

    private String branch_guidelines;

    private String status;

    private String is_default;

    private String is_display;

    /**
     * Timestamps are text in whatever format the source supplied; no parsing happens here.
     */
    private String create_time;

    private String update_time;

    private String is_collect; // 是否已收藏

    private String avg_score; //级别

    /**
     * Starts empty, so getDescList never returns null on a new object; setDescList can still store
     * null.
     */
    private List<String> descList = new ArrayList<String>();

    private String distance;
    /**
     * Declared as ArrayList rather than List, so setAdvList accepts only an ArrayList; like
     * descList, it starts empty.
     */
    private ArrayList<String> advList = new ArrayList<String>();
    //设置3个不同的预约数据
    private BookingBean firstBean;
    /**
     * Each of the three slots starts null and is set independently; filling thirdBean does not
     * require the first two, and the bean never orders or compares them.
     */
    private BookingBean secondBean;
    private BookingBean thirdBean;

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

    public String getBranch_ename() {
        return branch_ename;
    }

    public void setBranch_ename(String branch_ename) {
        this.branch_ename = branch_ename;
    }

    public String getBranch_addr() {
        return branch_addr;
    }

    public void setBranch_addr(String branch_addr) {
        this.branch_addr = branch_addr;
    }

    public String getBranch_phone() {
        return branch_phone;
    }

    public void setBranch_phone(String branch_phone) {
        this.branch_phone = branch_phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getJuan() {
        return juan;
    }

    public void setJuan(String juan) {
        this.juan = juan;
    }

    public String getBranch_tag() {
        return branch_tag;
    }

    public void setBranch_tag(String branch_tag) {
        this.branch_tag = branch_tag;
    }

    /**
     * This setter comes ahead of its getter, which sits further down next to getDescList;
     * declaration order has no effect.
     */
    public void setBranch_banner(String branch_banner) {
        this.branch_banner = branch_banner;
    }

    public String getActivities_num() {
        return activities_num;
    }

    public void setActivities_num(String activities_num) {
        this.activities_num = activities_num;
    }

    public String getComment_score() {
        return comment_score;
    }

    public void setComment_score(String comment_score) {
        this.comment_score = comment_score;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getConsume_min() {
        return consume_min;
    }

    public void setConsume_min(String consume_min) {
        this.consume_min = consume_min;
    }

    public String getConsume_max() {
        return consume_max;
    }

    public void setConsume_max(String consume_max) {
        this.consume_max = consume_max;
    }

    public String getRank_id() {
        return rank_id;
    }

    public void setRank_id(String rank_id) {
        this.rank_id = rank_id;
    }

    public String getBranch_latitude() {
        return branch_latitude;
    }

    public void setBranch_latitude(String branch_latitude) {
        this.branch_latitude = branch_latitude;
    }

    public String getBranch_longitude() {
        return branch_longitude;
    }

    public void setBranch_longitude(String branch_longitude) {
        this.branch_longitude = branch_longitude;
    }

    public String getBranch_park() {
        return branch_park;
    }

    public void setBranch_park(String branch_park) {
        this.branch_park = branch_park;
    }

    public String getBranch_guidelines() {
        return branch_guidelines;
    }

    public void setBranch_guidelines(String branch_guidelines) {
        this.branch_guidelines = branch_guidelines;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getIs_display() {
        return is_display;
    }

    public void setIs_display(String is_display) {
        this.is_display = is_display;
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

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public String getBranch_banner() {
        return branch_banner;
    }

    /**
     * Returns the list object itself, so changes made through the result show up in this bean.
     */
    public List<String> getDescList() {
        return descList;
    }

    public void setDescList(List<String> descList) {
        this.descList = descList;
    }

    /**
     * Null until setFirstBean is called, so callers must check it before reading its fields; the
     * same holds for the second and third slots.
     */
    public BookingBean getFirstBean() {
        return firstBean;
    }

    public void setFirstBean(BookingBean firstBean) {
        this.firstBean = firstBean;
    }

    public BookingBean getSecondBean() {
        return secondBean;
    }

    public void setSecondBean(BookingBean secondBean) {
        this.secondBean = secondBean;
    }

    public BookingBean getThirdBean() {
        return thirdBean;
    }

    public void setThirdBean(BookingBean thirdBean) {
        this.thirdBean = thirdBean;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getAdvList() {
        return advList;
    }

    public void setAdvList(ArrayList<String> advList) {
        this.advList = advList;
    }

    /**
     * The m and s banner variants have their own getters and setters and are not tied to
     * branch_banner in code.
     */
    public String getBranch_banner_m() {
        return branch_banner_m;
    }

    public void setBranch_banner_m(String branch_banner_m) {
        this.branch_banner_m = branch_banner_m;
    }

    public String getBranch_banner_s() {
        return branch_banner_s;
    }

    public void setBranch_banner_s(String branch_banner_s) {
        this.branch_banner_s = branch_banner_s;
    }
}
