/*
 * Full-screen pager for a list of pictures handed over in the launching Intent. getDataByIntent
 * copies the picture beans from the extras and collects each big-image URL into images. findIndex
 * finds the position of the URL given as "IndexImage", and the pager opens there. displayData
 * shows an "n/total" counter and a caption with the uploader and the upload date. onPageSelected
 * refreshes both on every swipe. picList, images and totalSize are filled once and must line up
 * index by index.
 */
package com.brimevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.adapter.ViewPagerGalleryAdapter;
import com.selnevik.model.ResPictureModel;
import com.selnevik.utils.DateUtils;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 */
public class GalleryResPictureActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener {
    private ViewPagerGalleryAdapter galleryAdapter;
    private ViewPager vp_gallery;
    private ImageView ivBack;
    private TextView tv_imageIndex;
    private TextView tv_content;

    private String indexText;
    private String indexImage;
    /**
     * Holds url_big of each bean in picList order, so one position indexes both lists.
     */
    private List<String> images = new ArrayList<String>();// 所有图片的列表
    private List<ResPictureModel.PictureBean> picList;
    /**
     * Set to picList.size() in getDataByIntent; stays 0 when the Intent has no extras.
     */
    private int totalSize = 0;// 所有图片的个数
    /**
     * Drawable.setAlpha takes 0 to 255, so 80 leaves the label backgrounds about 31% opaque.
     */
    private final int ALPHA = 80;// 透明度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_respic);

        init();

    }

    private void init() {
        // Must come first, since findIndex and displayData read images, picList and totalSize,
        // which this call fills.
        getDataByIntent();

        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_imageIndex = (TextView) findViewById(R.id.tv_imageIndex);
        tv_imageIndex.getBackground().setAlpha(ALPHA);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.getBackground().setAlpha(ALPHA);

        // The index is computed before the pager exists so that the counter and caption already
        // match the page that setCurrentItem selects below.
        int index = findIndex();
        displayData(indexText, index);

        // 显示图片
        vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
        galleryAdapter = new ViewPagerGalleryAdapter(this, images);
        vp_gallery.setAdapter(galleryAdapter);
        vp_gallery.setOnPageChangeListener(this);
        vp_gallery.setCurrentItem(index);
    }

    private void displayData(String content, int index) {
        // The two ints are added before the string joins begin, so index 2 with totalSize 5 shows
        // "3/5".
        tv_imageIndex.setText(index + 1 + "/" + totalSize);
        // content only decides whether a caption is written; the text itself is rebuilt from
        // picList at the index. create_time holds seconds and is multiplied by 1000L into
        // milliseconds, so "1500000000" becomes 1500000000000. Text that is not a number makes
        // Long.parseLong throw. An empty content leaves the previous caption in place.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(picList.get(index).user_name + " 上传于 " + DateUtils.formatDate(Long.parseLong(picList.get(index).create_time) * 1000L));
        }
    }

    private void getDataByIntent() {
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            indexText = mBundle.getString("IndexText");
            indexImage = mBundle.getString("IndexImage");
            picList = mBundle.getParcelableArrayList("PicList");

            // A null or empty list adds nothing, so images stays empty.
            if (!EmptyUtils.emptyOfList(picList)) {
                for (ResPictureModel.PictureBean pictureBean : picList) {
                    images.add(pictureBean.url_big);
                }
            }
            totalSize = picList.size();
        }
    }

    /**
     * Linear scan that returns the first position whose URL equals indexImage. With images [a, b,
     * c] and indexImage b it returns 1. It falls back to 0 when nothing matches, including when
     * indexImage is null.
     */
    private int findIndex() {
        int result = 0;
        for (int i = 0; i < totalSize; i++) {
            String image = images.get(i);
            if (image.equals(indexImage)) {
                result = i;
                break;
            }

        }
        return result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The caption string built here only has to be non-empty so that displayData writes the
     * caption. displayData then rebuilds the same text from picList.
     */
    @Override
    public void onPageSelected(int position) {
        displayData(picList.get(position).user_name + " 上传于 " + DateUtils.formatDate(Long.parseLong(picList.get(position).create_time) * 1000L), position);
    }
}
