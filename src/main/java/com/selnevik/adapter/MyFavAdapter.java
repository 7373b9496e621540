/*
 * Binds a list of BookRestaurantBean favourites to rows of the my_fav_item layout, and opens a
 * restaurant detail screen when a row is tapped. Callers fill the public mDatas list directly, and
 * getCount, getItem and getView all read it by position, so callers should change it and then call
 * notifyDataSetChanged. getView fills the name, tag, price range, juan text, a row of five star
 * images and a banner, then attaches a click listener that captures the bean for that row.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.MyFavActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.BookRestaurantBean;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFavAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, create the star ImageViews and start activities; the click handler
     * casts it to MyFavActivity, so it must be that activity.
     */
    Context mContext;

    /**
     * Public and changed by callers; getItem and getView index straight into it, so a position
     * outside the list throws IndexOutOfBoundsException.
     */
    public List<BookRestaurantBean> mDatas = new ArrayList<BookRestaurantBean>();

    public MyFavAdapter(Context context) {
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
        // Row ids are just positions, so they change whenever items are inserted or removed in
        // mDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A passed-in row is reused only if it holds a holder under the my_fav_item key; otherwise
        // a new row is inflated and its child views are looked up once.
        if (convertView != null
                && convertView.getTag(R.layout.my_fav_item) != null) {
            viewHolder = (ViewHolder) convertView
                    .getTag(R.layout.my_fav_item);
        } else {
            // Inflating with a null parent means the root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.my_fav_item, null);

            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView) convertView
                    .findViewById(R.id.txt1);
            viewHolder.text2 = (TextView) convertView
                    .findViewById(R.id.txt2);

            viewHolder.text3 = (TextView) convertView
                    .findViewById(R.id.txt3);
            viewHolder.text4 = (TextView) convertView
                    .findViewById(R.id.txt4);


            viewHolder.linear1 = (LinearLayout) convertView.findViewById(R.id.start_lay);
            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        }
        // Declared final so the click listener below captures the bean for this position.
        final BookRestaurantBean bean = mDatas.get(position);
        if (bean.getBranch_name() != null && bean.getBranch_name().length() > 0) {
            viewHolder.text1.setText(bean.getBranch_name());
        } else {
            viewHolder.text1.setText("");
        }

        if (bean.getBranch_tag() != null && bean.getBranch_tag().length() > 0) {
            viewHolder.text2.setText(bean.getBranch_tag());
        } else {
            viewHolder.text2.setText("");
        }

        if (bean.getConsume_min() != null && bean.getConsume_min().length() > 0 && bean.getConsume_max() != null && bean.getConsume_max().length() > 0) {
            viewHolder.text3.setText("\uffe5" + bean.getConsume_min() + "-" + bean.getConsume_max());
        } else if (bean.getConsume_min() != null && bean.getConsume_min().length() > 0 && (bean.getConsume_max() == null || bean.getConsume_max().length() <= 0)) {
            viewHolder.text3.setText("\uffe5" + bean.getConsume_min() + "-0");
        } else if ((bean.getConsume_min() == null || bean.getConsume_min().length() <= 0) && bean.getConsume_max() != null && bean.getConsume_max().length() > 0) {
            viewHolder.text3.setText("\uffe50-" + bean.getConsume_max());
        } else {
            viewHolder.text3.setText("\uffe5");
        }


        if (bean.getJuan() != null && bean.getJuan().length() > 0) {
            viewHolder.text4.setText(bean.getJuan());
        } else {
            viewHolder.text4.setText("");
        }


        // avg_score must be an integer string; parseInt throws NumberFormatException on null,
        // empty or decimal text.
        int score = Integer.parseInt(bean.getAvg_score());
        // A score of zero draws five outline stars; otherwise the first score stars are filled,
        // e.g. 3 gives three filled and two outline, 5 or more fills all five, and a negative
        // value fills none.
        if (score == 0) {
            viewHolder.linear1.setVisibility(View.VISIBLE);
            // Clears the children first because the layout may still hold stars from an earlier
            // bind, and five more are appended.
            viewHolder.linear1.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView img = new ImageView(mContext);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                img.setLayoutParams(param);
                img.setImageResource(R.drawable.collect_starline);

                viewHolder.linear1.addView(img);
            }
            viewHolder.linear1.requestLayout();
        } else {
            viewHolder.linear1.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView img = new ImageView(mContext);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                img.setLayoutParams(param);
                if (i < score) {
                    img.setImageResource(R.drawable.collect_star);
                } else {
                    img.setImageResource(R.drawable.collect_starline);
                }

                viewHolder.linear1.addView(img);
            }
            viewHolder.linear1.requestLayout();
        }


        // A null or empty banner URL shows the local default image; otherwise ImageLoader loads
        // the URL with the app-wide display options.
        if (bean.getBranch_banner_s() != null && bean.getBranch_banner_s().length() > 0) {
            ImageLoader.getInstance().displayImage(bean.getBranch_banner_s(), viewHolder.iv1, App.getInstance().getOptions());
        } else {
            viewHolder.iv1.setImageResource(R.drawable.defalut_img);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking date passed on is the text before the first space of the formatted
                // current time.
                String book_date = DateUtils.formatDateTimeminute(System.currentTimeMillis()).split(" ")[0];
                // The detail screen receives branch_id, merchant_id, branchName and date.
                Intent intent = new Intent(mContext, BookRestaurantDetailActivity.class);
                intent.putExtra("branch_id", bean.getBranch_id());
                intent.putExtra("merchant_id", bean.getMerchant_id());
                intent.putExtra("branchName", bean.getBranch_name());
                intent.putExtra("date", book_date);
                ((MyFavActivity) mContext).startActivity(intent);
            }
        });
        return convertView;
    }

}
