/*
 * Feeds featured items to a list, where row 0 is a header of two square ad images and every other
 * row is a title over a banner image. The header reads its ads and the screen width from the
 * hosting JingXuanActivity, so the context must be that activity and its adList must hold at least
 * two ads before row 0 is drawn. Other rows read mDatas, which callers fill directly; getCount
 * counts all of mDatas, so mDatas.get(0) is never drawn because its slot holds the header. Tapping
 * an ad routes by its module id to another screen, and tapping a normal row opens its detail
 * screen.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.ChouJiangActivity;
import com.selnevik.activity.HuodongDetailActivity;
import com.selnevik.activity.JingXuanActivity;
import com.selnevik.activity.JingXuanDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.ResturantNewYearDinnerDetailActivity;
import com.selnevik.entity.JingXuanAdBean;
import com.selnevik.entity.JingXuanBean;
import com.selnevik.entity.ParamsBean;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JingXuanAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Public so the owning screen can fill it; nothing here calls notifyDataSetChanged, and index
     * 0 only reserves the header slot.
     */
    public List<JingXuanBean> mDatas = new ArrayList<JingXuanBean>();


    public JingXuanAdapter(Context mContext) {
        this.mContext = mContext;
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
        // The position doubles as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Assigned only in the normal-row branch; final so the row click listener can capture it.
        final JingXuanBean bean;

        // Row 0 is always the two-ad header, whatever mDatas holds at index 0.
        if (position == 0) {
            ViewHolder viewHolder = null;
            // The supplied view is reused only when it carries a holder under this layout's key;
            // otherwise a fresh header view is inflated and its two images are looked up.
            if (convertView == null || convertView.getTag(R.layout.jingxuan_page_item) == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.jingxuan_page_item, null);

                viewHolder = new ViewHolder();

                viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.choujiang);
                viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.newyear_dinner);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.layout.jingxuan_page_item);
            }

            // Ad 0 fills the left image and ad 1 the right, so adList needs at least two entries
            // here.
            ImageLoader.getInstance().displayImage(((JingXuanActivity) mContext).adList.get(0).getA_banner(), viewHolder.iv1,
                    App.getInstance().getOptions());
            ImageLoader.getInstance().displayImage(((JingXuanActivity) mContext).adList.get(1).getA_banner(), viewHolder.iv2,
                    App.getInstance().getOptions());

            // Each image becomes a square whose side is half of the screen width less 40 pixels;
            // for example, a 1080-pixel screen gives (1080 - 40) / 2 = 520 by 520. The casts
            // require the images' parent to be a LinearLayout.
            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) viewHolder.iv1.getLayoutParams();
            param1.width = (((JingXuanActivity) mContext).screenWidth - 40) / 2;
            param1.height = (((JingXuanActivity) mContext).screenWidth - 40) / 2;
            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) viewHolder.iv2.getLayoutParams();
            param2.width = (((JingXuanActivity) mContext).screenWidth - 40) / 2;
            param2.height = (((JingXuanActivity) mContext).screenWidth - 40) / 2;
            // Only the right image gets a 10-pixel left margin, which forms the gap between the
            // two squares.
            param2.setMargins(10, 0, 0, 0);
            viewHolder.iv1.setLayoutParams(param1);
            viewHolder.iv1.requestLayout();
            viewHolder.iv2.setLayoutParams(param2);
            viewHolder.iv2.requestLayout();

            // Left ad: a null or empty module id and id "1" do nothing. Ids "3", "4", "5" and "8"
            // also fall through without any action.
            viewHolder.iv1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    JingXuanAdBean dinnerBean = ((JingXuanActivity) mContext).adList.get(0);
                    if (dinnerBean.getA_module_id() != null && dinnerBean.getA_module_id().length() > 0) {
                        if (!dinnerBean.getA_module_id().equals("1")) {// 暂无内容事件
                            //点击进入精选详情
                            if (dinnerBean.getA_module_id().equals("2")) {
                                // Module 2 opens the detail screen by id only, flagged "1"; the
                                // ad's parameter list must have at least one entry.
                                String jx_id = dinnerBean.getAprarams().get(0).getJx_id();
                                Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
                                intent.putExtra("flag", "1");
                                intent.putExtra("jx_id", jx_id);
                                ((JingXuanActivity) mContext).startActivity(intent);
                            }
                            else if (dinnerBean.getA_module_id().equals("3")) {


                            }
                            else if (dinnerBean.getA_module_id().equals("4")) {

                            }
                            else if (dinnerBean.getA_module_id().equals("5")) {


                            }//点击进入精选详情
                            else if (dinnerBean.getA_module_id().equals("6")) {
                                // Module 6 on the left ad builds a detail bean from the ad's own
                                // id, title and description. It sends the whole bean under flag
                                // "0", the same form a normal row uses.
                                JingXuanBean bean = new JingXuanBean();
                                bean.setJx_id(dinnerBean.getA_id());
                                bean.setJx_title(dinnerBean.getA_title());
                                bean.setJx_content(dinnerBean.getA_desc());

                                Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("bean", bean);
                                intent.putExtras(b);
                                intent.putExtra("flag", "0");
                                mContext.startActivity(intent);

                            } // 进入年夜饭详情
                            else if (dinnerBean.getA_module_id().equals("7")) {
                                Intent intent = new Intent(mContext, ResturantNewYearDinnerDetailActivity.class);
                                // Dinner parameters are read by position: branch from entry 1,
                                // merchant from entry 0 and type from entry 2. The parameter list
                                // therefore needs at least three entries.
                                intent.putExtra("branch_id", dinnerBean.getAprarams().get(1).getBranch_id());
                                intent.putExtra("merchant_id", dinnerBean.getAprarams().get(0).getMerchant_id());
                                intent.putExtra("typeId", dinnerBean.getAprarams().get(2).getType_id());
                                ((JingXuanActivity) mContext).startActivity(intent);
                            } else if (dinnerBean.getA_module_id().equals("8")) {//无

                            } // 点击进入幸运抽奖页面
                            else if (dinnerBean.getA_module_id().equals("9")) {
                                // The lottery screen receives the ad bean itself, serialized into
                                // the extras.
                                JingXuanAdBean choujiang = ((JingXuanActivity) mContext).adList.get(0);
                                Intent intent = new Intent(mContext, ChouJiangActivity.class);
                                Bundle b1 = new Bundle();
                                b1.putSerializable("bean", choujiang);
                                intent.putExtras(b1);
                                ((JingXuanActivity) mContext).startActivity(intent);
                            }
                        }
                    }
                }
            });

            // The right ad uses the same module routing as the left, except that "4" opens the
            // event detail and "6" opens a restaurant booking page instead of a built detail bean.
            viewHolder.iv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    JingXuanAdBean newyearDinner = ((JingXuanActivity) mContext).adList.get(1);
                    if (newyearDinner.getA_module_id() != null && newyearDinner.getA_module_id().length() > 0) {
                        if (!newyearDinner.getA_module_id().equals("1")) {
                            if (newyearDinner.getA_module_id().equals("2")) {//点击进入精选详情
                                String jx_id = newyearDinner.getAprarams().get(0).getJx_id();
                                Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
                                intent.putExtra("flag", "1");
                                intent.putExtra("jx_id", jx_id);
                                ((JingXuanActivity) mContext).startActivity(intent);

                            } else if (newyearDinner.getA_module_id().equals("3")) {

                            } else if (newyearDinner.getA_module_id().equals("4")) {//点击进入活动详情
                                // The event detail screen gets only the ad's id, under flag "1".
                                Intent intent = new Intent(mContext, HuodongDetailActivity.class);

                                intent.putExtra("flag", "1");
                                intent.putExtra("a_id", newyearDinner.getA_id());
                                mContext.startActivity(intent);
                            } else if (newyearDinner.getA_module_id().equals("5")) {

                            } else if (newyearDinner.getA_module_id().equals("6")) {//进入预订单个饭店
                                Intent intent = new Intent(mContext, BookRestaurantDetailActivity.class);
                                intent.putExtra("merchant_id", newyearDinner.getAprarams().get(0).getMerchant_id());
                                intent.putExtra("branch_id", newyearDinner.getAprarams().get(1).getBranch_id());
                                // An empty branch name is sent, so the booking screen gets no name
                                // from here.
                                intent.putExtra("branchName", "");
                                mContext.startActivity(intent);
                            } // 点击进入年夜饭详情
                            else if (newyearDinner.getA_module_id().equals("7")) {
                                Intent intent = new Intent(mContext, ResturantNewYearDinnerDetailActivity.class);
                                intent.putExtra("branch_id", newyearDinner.getAprarams().get(1).getBranch_id());
                                intent.putExtra("merchant_id", newyearDinner.getAprarams().get(0).getMerchant_id());
                                intent.putExtra("typeId", newyearDinner.getAprarams().get(2).getType_id());
                                ((JingXuanActivity) mContext).startActivity(intent);
                            } else if (newyearDinner.getA_module_id().equals("8")) {//无

                            } else if (newyearDinner.getA_module_id().equals("9")) {// 点击进入幸运抽奖页面
                                JingXuanAdBean choujiang = ((JingXuanActivity) mContext).adList.get(1);
                                Intent intent = new Intent(mContext, ChouJiangActivity.class);
                                Bundle b1 = new Bundle();
                                b1.putSerializable("bean", choujiang);
                                intent.putExtras(b1);
                                ((JingXuanActivity) mContext).startActivity(intent);
                            }
                        }
                    }
                }
            });

        } else {
            ViewHolder viewHolder = null;
            // Normal rows use jingxuan_item, with a title and a banner image; the same keyed check
            // decides whether the supplied view is reused.
            if (convertView == null || convertView.getTag(R.layout.jingxuan_item) == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.jingxuan_item, null);

                viewHolder = new ViewHolder();

                viewHolder.text1 = (TextView) convertView.findViewById(R.id.name);
                viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.layout.jingxuan_item);
            }
            bean = mDatas.get(position);

            // A null or empty title is cleared to an empty string, so a reused row shows no stale
            // title.
            if (bean.getJx_title() != null && bean.getJx_title().length() > 0) {
                viewHolder.text1.setText(bean.getJx_title());
            } else {
                viewHolder.text1.setText("");
            }

            android.view.ViewGroup.LayoutParams params = viewHolder.iv1.getLayoutParams();
            // The banner height is 0.616 of the screen width, truncated to an int; a 1080-pixel
            // screen gives 665.28, so 665 pixels.
            float d = ((JingXuanActivity) mContext).screenWidth * 0.616f;
            params.height = (int) d;
            viewHolder.iv1.setLayoutParams(params);
            viewHolder.iv1.requestLayout();

            ImageLoader.getInstance().displayImage(bean.getJx_banner(), viewHolder.iv1,
                    App.getInstance().getOptions());

            // The whole row opens the detail screen, with the row's bean serialized under "bean"
            // and flag "0".
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("bean", bean);
                    intent.putExtras(b);
                    intent.putExtra("flag", "0");
                    mContext.startActivity(intent);

                }

            });
        }


        return convertView;
    }
}
