/*
 * Orders BookingDetailCalendayBean objects by the values DateUtils.parseDate returns for their
 * keys, ascending by those values' compareTo. Because the comparator is raw, it casts both
 * arguments, so any other type throws ClassCastException.
 */
package com.selnevik.entity;

import com.selnevik.utils.DateUtils;

import java.util.Comparator;

public class BookingDetailCalendarComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        BookingDetailCalendayBean bean1 = (BookingDetailCalendayBean) o1;
        BookingDetailCalendayBean bean2 = (BookingDetailCalendayBean) o2;
        return DateUtils.parseDate(bean1.getKey()).compareTo(DateUtils.parseDate(bean2.getKey()));
    }
}
