/*
 * Lists a user's restaurant booking orders, one row per BookOrderBean. Each row shows the branch,
 * address, time, party size, a review button, a status or countdown label, the booking date and
 * its weekday. Tapping the review button or the row starts a screen for result on the hosting
 * MyBookingOrderActivity, so results return there with request codes 2 and 1 respectively. The
 * activity's optType is forwarded to both screens.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimevia.app.activity.BookOrderDetailActivity;
import com.selnevik.activity.AddCommentActivity;
import com.selnevik.activity.MyBookingOrderActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyBookingOrderAdapter extends BaseAdapter {

    /**
     * Held as the concrete activity so getView can read optType and call startActivityForResult on
     * it.
     */
    MyBookingOrderActivity mContext;

    /**
     * Public so the owning activity can fill it; rows read it by position.
     */
    public List<BookOrderBean> mDatas = new ArrayList<BookOrderBean>();

    public MyBookingOrderAdapter(Context mContext) {
        // Any other Context type makes this cast throw ClassCastException.
        this.mContext = (MyBookingOrderActivity) mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag(R.layout.my_booking_order_item) == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_booking_order_item, null);

            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView) convertView.findViewById(R.id.title);
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.address);
            viewHolder.text3 = (TextView) convertView.findViewById(R.id.time);
            viewHolder.text4 = (TextView) convertView.findViewById(R.id.people_num);
            viewHolder.text5 = (TextView) convertView.findViewById(R.id.praise);

            viewHolder.text6 = (TextView) convertView.findViewById(R.id.text1);
            viewHolder.text7 = (TextView) convertView.findViewById(R.id.text2);
            viewHolder.text8 = (TextView) convertView.findViewById(R.id.text3);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.my_booking_order_item);
        }
        final BookOrderBean bean = mDatas.get(position);

        if (bean.getBranch_name() != null && bean.getBranch_name().length() > 0) {

            viewHolder.text1.setText(bean.getBranch_name());
        } else {

            viewHolder.text1.setText("");
        }

        if (bean.getBranch_addr() != null && bean.getBranch_addr().length() > 0) {

            viewHolder.text2.setText(bean.getBranch_addr());
        } else {

            viewHolder.text2.setText("");
        }

        if (bean.getBook_time() != null && bean.getBook_time().length() > 0) {

            viewHolder.text3.setText(bean.getBook_time());
        } else {

            viewHolder.text3.setText("");
        }

        // A missing party size shows as 0 people rather than blank.
        if (bean.getMan_num() != null && bean.getMan_num().length() > 0) {

            viewHolder.text4.setText(bean.getMan_num() + "人");
        } else {

            viewHolder.text4.setText("0人");
        }

        // The comment flag must be non-null. "0" hides the review button, "1" shows it as a prompt
        // in the base color, and "2" shows it gray as already reviewed; other values leave the
        // button as it was.
        if (bean.getBook_comment_flag().equals("0")) {

            viewHolder.text5.setVisibility(View.GONE);
        } else if (bean.getBook_comment_flag().equals("1")) {
            viewHolder.text5.setVisibility(View.VISIBLE);
            viewHolder.text5.setTextColor(mContext.getResources().getColor(R.color.baseColor));
            viewHolder.text5.setText("评价");
            viewHolder.text5.setBackgroundResource(R.drawable.bookingbill_estimate_bg);

        } else if (bean.getBook_comment_flag().equals("2")) {
            viewHolder.text5.setVisibility(View.VISIBLE);
            viewHolder.text5.setTextColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.text5.setText("已评价");
            viewHolder.text5.setBackgroundResource(R.drawable.pinjiagray);
        }

        // 订单状态：1：完成，2：失约，其余为过期；预定日期为今天或之后时另行显示
        if (bean.getBook_date() != null && bean.getBook_date().length() > 0) {
            String bookDate = bean.getBook_date();
            String currentDate = DateUtils.formatDate();
            // Today is detected by plain string equality with DateUtils.formatDate(), so the
            // booked date must be in that same text format. On today, status "1" reads as today
            // rather than done.
            if (bookDate.equals(currentDate)) {

                if (bean.getOrder_status() != null && bean.getOrder_status().length() > 0) {
                    if (bean.getOrder_status().equals("1")) {
                        viewHolder.text6.setText("今天");
                    } else if (bean.getOrder_status().equals("2")) {
                        viewHolder.text6.setText("失约");
                    } else {
                        viewHolder.text6.setText("过期");
                    }
                } else {
                    viewHolder.text6.setText("过期");
                }
            } else {
                // Other dates are parsed and compared with the current instant in milliseconds.
                // Later dates get a day countdown, and earlier ones get a status label.
                Date d = DateUtils.parseDate(bookDate);
                Date current = new Date();
                if (d.getTime() > current.getTime()) {


                    // For example, a booked instant 36 hours ahead gives 129,600,000 ms. Dividing
                    // by 86,400,000 leaves a remainder, so days becomes 1 + 1 = 2 and the label
                    // shows two days ahead.
                    long result = Math.abs(d.getTime() - current.getTime());

                    int days = 0;

                    // 不足一天按一天计
                    if (result % (1000 * 60 * 60 * 24) == 0) {

                        days = (int) (result / (1000 * 60 * 60 * 24));
                    } else {

                        days = (int) (result / (1000 * 60 * 60 * 24)) + 1;
                    }


                    viewHolder.text6.setText(days + "天之后");
                } else if (d.getTime() < current.getTime()){

                    if (bean.getOrder_status() != null && bean.getOrder_status().length() > 0) {
                        if (bean.getOrder_status().equals("1")) {
                            viewHolder.text6.setText("完成");
                        } else if (bean.getOrder_status().equals("2")) {
                            viewHolder.text6.setText("失约");
                        } else {
                            viewHolder.text6.setText("过期");
                        }
                    } else {
                        viewHolder.text6.setText("过期");
                    }
                }

            }
        } else {
            // A missing booking date is labelled expired.
            viewHolder.text6.setText("过期");
        }

        if (bean.getBook_date() != null && bean.getBook_date().length() > 0) {
            viewHolder.text7.setText(bean.getBook_date());
        } else {
            viewHolder.text7.setText("");
        }

        if (bean.getBook_date() != null && bean.getBook_date().length() > 0) {
            // The weekday label comes from parsing the same date string again and formatting it
            // through DateUtils.
            String weekname = DateUtils.formatDateToWeek(DateUtils.parseDate(bean.getBook_date()));
            viewHolder.text8.setText(weekname);
        } else {
            viewHolder.text8.setText("");
        }
        viewHolder.text5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only flag "1" acts on a tap, so an already-reviewed or hidden button does
                // nothing here.
                if (bean.getBook_comment_flag().equals("1")) {
                    Intent intent = new Intent(mContext, AddCommentActivity.class);

                    Bundle b = new Bundle();

                    b.putSerializable("bean", bean);
                    intent.putExtras(b);

                    intent.putExtra("optType", mContext.optType);

                    // Request code 2 lets the activity tell a returning comment screen from the
                    // detail screen, which uses 1.
                    mContext.startActivityForResult(intent, 2);
                }


            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, BookOrderDetailActivity.class);

                Bundle b = new Bundle();

                b.putSerializable("bean", bean);
                intent.putExtras(b);

                // The flag is sent as the int 1, so the receiving screen must read it as an int.
                intent.putExtra("flag", 1);

                intent.putExtra("optType", mContext.optType);

                mContext.startActivityForResult(intent, 1);


            }
        });

        return convertView;
    }
}
