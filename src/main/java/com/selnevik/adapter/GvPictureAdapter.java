/*
 * Grid adapter that shows a thumbnail for each entry of a picture list. Universal Image Loader
 * loads each entry's url_small using the app's shared display options. A null list counts as
 * empty. updateSet swaps in a new list and redraws the grid.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevik.App;
import com.selnevik.activity.R;
import com.selnevik.model.ResPictureModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GvPictureAdapter extends BaseAdapter {

    private List<ResPictureModel.PictureBean> picList;
    private Context mContext;
    /**
     * Both mHolder and pictureBean are overwritten on every getView call, so they only describe
     * the row bound most recently.
     */
    private ViewHolder mHolder;
    private ResPictureModel.PictureBean pictureBean;

    public GvPictureAdapter(Context c, List<ResPictureModel.PictureBean> list) {
        mContext = c;
        picList = list;
    }

    /**
     * Keeps the caller's list reference, so later edits made through that reference appear on the
     * next redraw.
     */
    public void updateSet(List<ResPictureModel.PictureBean> list) {
        picList = list;
        notifyDataSetChanged();
    }

    public List<ResPictureModel.PictureBean> getDataSet() {
        return picList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the grid stays empty until updateSet supplies data.
        return picList == null ? 0 : picList.size();
    }

    @Override
    public ResPictureModel.PictureBean getItem(int position) {
        return picList == null ? null : picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        pictureBean = getItem(position);

        // A new row gets its holder on the default tag; a recycled row reuses the holder stored
        // there.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_picture, null);
            mHolder = new ViewHolder();
            mHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_res_pic);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The image is set on every bind, so a recycled ImageView is pointed at the current row's
        // picture.
        ImageLoader.getInstance().displayImage(pictureBean.url_small, mHolder.ivPic, App.getInstance().getOptions());

        return convertView;
    }

    private static class ViewHolder {
        private ImageView ivPic;
    }
}
