/*
 * Shows a list of curated picks, each row holding a cover image loaded by ImageLoader, a tag and a
 * title. The data list comes from the constructor or from updateDataSet, and a null list counts as
 * empty. Rows reuse views through a holder stored as the convertView tag, and every bind resizes
 * the image and title from the screen width.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.R;
import com.selnevik.model.ChoiceResultModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import edu.solvoza.library.utils.ScreenUtils;

import java.util.List;

/**
 * 精选
 */
public class ChoiceSpecialAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder mHolder;
    private List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList;
    /**
     * The holder and bean fields are only scratch space for the getView call in progress.
     */
    private ChoiceResultModel.ChoiceResultBean.ChoiceBean choiceBean;

    public ChoiceSpecialAdapter(Context mContext, List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList) {
        this.mContext = mContext;
        this.choiceList = choiceList;
    }

    /**
     * 更新数据源
     */
    public void updateDataSet(List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList){
        // The list is swapped without notifying the view; the caller must call
        // notifyDataSetChanged for the new rows to appear.
        this.choiceList = choiceList;
    }

    /**
     * 获取数据源
     */
    public List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> getDataSet(){
        return this.choiceList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to read from it.
        return choiceList == null ? 0 : choiceList.size();
    }

    @Override
    public ChoiceResultModel.ChoiceResultBean.ChoiceBean getItem(int position) {
        return choiceList == null ? null : choiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        choiceBean = choiceList.get(position);
        if(convertView == null){
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_special,null);
            mHolder.ivChoice = (ImageView) convertView.findViewById(R.id.iv_choice);
            mHolder.tvFlag = (TextView) convertView.findViewById(R.id.tv_choice_flag);
            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_choice_intro);
            // The holder is stored as the plain tag, so a recycled convertView hands back its
            // already-found child views.
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams params = mHolder.ivChoice.getLayoutParams();
        ViewGroup.LayoutParams mParams = mHolder.tvTitle.getLayoutParams();
        // Image height is 38% of the screen width and title width one third, e.g. 1080 px gives a
        // 410 px image and a 360 px title.
        float d = ScreenUtils.widthPixels*0.38f;
        float tvWidth = ScreenUtils.widthPixels/3;
        params.height = (int)d;
        mParams.width = (int)tvWidth;
        mHolder.tvTitle.setLayoutParams(mParams);
        mHolder.tvTitle.requestLayout();
        mHolder.ivChoice.setLayoutParams(params);
        mHolder.ivChoice.requestLayout();

        // Fields are set on every bind, so recycled rows never keep another pick's content.
        ImageLoader.getInstance().displayImage(choiceBean.jx_banner_cover,mHolder.ivChoice, App.getInstance().getOptions());
        mHolder.tvFlag.setText(choiceBean.jx_tag);
        mHolder.tvTitle.setText(choiceBean.jx_title);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView ivChoice;
        private TextView tvFlag;
        private TextView tvTitle;
    }
}
