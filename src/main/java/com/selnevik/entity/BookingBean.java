/*
 * Serializable holder for one booking entry made of three Strings, the period id, the time and the
 * flag, each with a plain getter and setter. BookRestaurantBean keeps three of these.
 */
package com.selnevik.entity;

import java.io.Serializable;

public class BookingBean implements Serializable {

    private String book_period; //预约餐期ID
    private String book_time;
    private String book_flag; //预约标志

    public String getBook_period() {
        return book_period;
    }

    public void setBook_period(String book_period) {
        this.book_period = book_period;
    }

    public String getBook_time() {
        return book_time;
    }

    public void setBook_time(String book_time) {
        this.book_time = book_time;
    }

    public String getBook_flag() {
        return book_flag;
    }

    public void setBook_flag(String book_flag) {
        this.book_flag = book_flag;
    }
}
