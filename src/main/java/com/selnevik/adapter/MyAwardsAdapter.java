/*
 * Shows a user's prizes, one row per MyAwardsBean, with a title, a fixed scope line and a
 * used-state image. Tapping a row opens a usage-instruction screen. Callers fill the public mDatas
 * directly, and the context must be a MyAwardsActivity because the click handler casts to it.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.activity.AwardsUseInstructionActivity;
import com.selnevik.activity.MyAwardsActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.MyAwardsBean;
import com.selnevik.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyAwardsAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Public so the owning screen can fill it; getCount and getView read it by position.
     */
    public List<MyAwardsBean> mDatas = new ArrayList<MyAwardsBean>();

    public MyAwardsAdapter(Context mContext) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag(R.layout.myawards_item) == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.myawards_item, null);

            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView) convertView.findViewById(R.id.name);
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.other);
            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.use_img);

            convertView.setTag(R.layout.myawards_item);

        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.myawards_item);
        }
        final MyAwardsBean bean = mDatas.get(position);

        // A null or empty title shows as blank instead of keeping a reused row's text.
        if (bean.getAw_title() != null && bean.getAw_title().length() > 0) {
            viewHolder.text1.setText(bean.getAw_title());
        } else {
            viewHolder.text1.setText("");
        }

        // Every row shows the same scope text, the New Year's Eve dinner, whatever the prize.
        viewHolder.text2.setText("使用范围:年夜饭");
        // Status must be non-null. "1" hides the used image and "2" shows it; any other value
        // leaves the visibility as it was.
        if (bean.getStatus().equals("1")) {
            viewHolder.iv1.setVisibility(View.GONE);
        } else if (bean.getStatus().equals("2")) {
            viewHolder.iv1.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The instruction screen gets the prize's detail, type, dy_jx_id and status as
                // separate extras rather than the whole bean.
                Intent intent = new Intent(mContext, AwardsUseInstructionActivity.class);

                intent.putExtra("detail", bean.getAw_detail());
                intent.putExtra("awType", bean.getAw_type());
                intent.putExtra("dy_jx_id", bean.getDy_jx_id());
                intent.putExtra("status", bean.getStatus());

                ((MyAwardsActivity) mContext).startActivity(intent);

            }
        });

        return convertView;
    }
}
