/*
 * Shows a restaurant's new-year dinner packages as resturant_year_dinner_item rows, with title,
 * special price, remark, diner count, tables left and a banner sized to the screen width. Tapping
 * the row or the underlined instruction text opens TaoCanInstructionActivity with the bean. When
 * tables remain, the select button opens YearDinnerImproveOrderMsgActivity with the bean, the
 * order fields and the user's saved nickname and phone. The context must be a
 * ResturantNewYearDinnerDetailActivity, because getView reads its screenWidth and each click
 * handler casts to it to start activities.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.R;
import com.selnevik.activity.ResturantNewYearDinnerDetailActivity;
import com.selnevik.activity.TaoCanInstructionActivity;
import com.selnevik.activity.YearDinnerImproveOrderMsgActivity;
import com.selnevik.entity.NewYearDinnerBean;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewYearDinnerDetailAdapter extends BaseAdapter {
    Context mContext;

    /**
     * Public list filled by callers; positions index it directly.
     */
    public List<NewYearDinnerBean> mDatas = new ArrayList<NewYearDinnerBean>();
    public NewYearDinnerDetailAdapter(Context context) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Reuse depends on a holder stored under the layout key; otherwise a new row is inflated
        // and all seven text views and the image are looked up.
        if (convertView != null
                && convertView.getTag(R.layout.resturant_year_dinner_item) != null) {
            viewHolder = (ViewHolder) convertView
                    .getTag(R.layout.resturant_year_dinner_item);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.resturant_year_dinner_item, null);

            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView) convertView
                    .findViewById(R.id.name);
            viewHolder.text2 = (TextView) convertView
                    .findViewById(R.id.instruction);

            viewHolder.text3 = (TextView) convertView
                    .findViewById(R.id.price);

            viewHolder.text4 = (TextView) convertView
                    .findViewById(R.id.remark);


            viewHolder.text5 = (TextView) convertView
                    .findViewById(R.id.man_num);

            viewHolder.text6 = (TextView) convertView
                    .findViewById(R.id.left_num);
            viewHolder.text7 = (TextView) convertView
                    .findViewById(R.id.select_btn);


            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);

            // setFlags replaces every paint flag with the underline flag; this runs once per
            // inflated row and marks the instruction text as tappable.
            viewHolder.text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            convertView.setTag(viewHolder);
        }
        final NewYearDinnerBean bean = mDatas.get(position);
        if (bean.getY_title() != null && bean.getY_title().length() > 0) {
            viewHolder.text1.setText(bean.getY_title());
        } else {
            viewHolder.text1.setText("");
        }

        if (bean.getY_special_price() != null && bean.getY_special_price().length() > 0) {
            viewHolder.text3.setText("\uffe5" + bean.getY_special_price());
        } else {
            viewHolder.text3.setText("");
        }
        if (bean.getY_remark() != null && bean.getY_remark().length() > 0) {
            viewHolder.text4.setText(bean.getY_remark());
        } else {
            viewHolder.text4.setText("");
        }

        if (bean.getY_man_num() != null && bean.getY_man_num().length() > 0) {
            viewHolder.text5.setText(bean.getY_man_num() + "用餐");
        } else {
            viewHolder.text5.setText("");
        }


        // The remaining-table count decides the button. Exactly "0" turns it grey, shows 卖光了 and
        // adds no listener. Any other non-empty value gives it the red border and an order
        // listener. A null or empty value only clears the count and leaves the button as it was.
        if (bean.getY_seat_rest() != null && bean.getY_seat_rest().length() > 0) {
            viewHolder.text6.setText("剩余: " + bean.getY_seat_rest() + "桌");
            if (bean.getY_seat_rest().equals("0")) {
                viewHolder.text7.setBackgroundColor(Color.GRAY);
                viewHolder.text7.setText("卖光了");
            } else {
                viewHolder.text7.setBackgroundResource(R.drawable.red_border);
                viewHolder.text7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Name and phone are read from shared preferences under nickName and tel
                        // and sent as user_name and user_phone; remark and sex are sent empty.
                        String user_name = SharedPrefsUtil.getString(mContext, "nickName");
                        String user_phone = SharedPrefsUtil.getString(mContext, "tel");

                        Intent intent = new Intent(mContext, YearDinnerImproveOrderMsgActivity.class);
                        Bundle b = new Bundle();
                        // The bean goes both as a Serializable under bean and as separate string
                        // extras, so the next screen can read either.
                        b.putSerializable("bean", bean);
                        intent.putExtras(b);
                        intent.putExtra("y_id", bean.getY_id());
                        intent.putExtra("merchant_id", bean.getMerchant_id());
                        intent.putExtra("branch_id", bean.getBranch_id());
                        intent.putExtra("branchname", bean.getBranch_name());
                        intent.putExtra("y_man_num", bean.getY_man_num());
                        intent.putExtra("y_title", bean.getY_title());
                        intent.putExtra("y_amount", bean.getY_special_price());
                        intent.putExtra("user_phone", user_phone);
                        intent.putExtra("remark", "");
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("sex", "");
                        ((ResturantNewYearDinnerDetailActivity) mContext).startActivity(intent);
                    }
                });
            }
        } else {
            viewHolder.text6.setText("");
        }

        // 设置图片的大小
        ViewGroup.LayoutParams params = viewHolder.iv1.getLayoutParams();
        // Sets the image height to 0.616 of the screen width, e.g. a width of 1080 gives 665.28,
        // which is cast to 665; the existing layout params are changed and set back on the view.
        float height = ((ResturantNewYearDinnerDetailActivity) mContext).screenWidth * 0.616f;
        params.height = (int) height;
        viewHolder.iv1.setLayoutParams(params);
        viewHolder.iv1.requestLayout();
        // Loads y_banner with the app-wide options on each bind, so the image follows this row's
        // bean.
        ImageLoader.getInstance().displayImage(bean.getY_banner(), viewHolder.iv1, App.getInstance().getOptions());

        viewHolder.text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaoCanInstructionActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("bean", bean);
                intent.putExtras(b);
                ((ResturantNewYearDinnerDetailActivity) mContext).startActivity(intent);
            }
        });


        // Tapping the row opens the same instruction screen as the underlined text, with the same
        // bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaoCanInstructionActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("bean", bean);
                intent.putExtras(b);
                ((ResturantNewYearDinnerDetailActivity) mContext).startActivity(intent);
            }
        });
        return convertView;
    }

}
