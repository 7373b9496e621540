/*
 * Three-tab message center: buttons labelled 全部, 消息 and 广播 drive a ViewPager whose pages come from
 * MsgCenterAllView, MsgCenterNewsView and MsgCenterBroadView. Button clicks and check changes move
 * the pager, and onPageSelected checks the matching button again, so both stay in step either way.
 * Only page 0 fetches its data at start. The other pages fetch on their first selection, while
 * their adapter is still null. initUI calls initData itself, so onCreate calls only initUI.
 */
package com.brimevia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnevik.BaseActivity;
import com.selnevik.activity.R;
import com.selnevik.adapter.ChoiceFragmentAdapter;
import com.selnevik.fragment.MsgCenterAllView;
import com.selnevik.fragment.MsgCenterBroadView;
import com.selnevik.fragment.MsgCenterNewsView;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context mContext;
    private RadioGroup rgChoice;
    private RadioButton rbAll, rbSpecial, rbAlone;
    private MsgCenterAllView allView;
    /**
     * aloneView is the broadcast page at index 2, tied to rb_alone. specialView below is the news
     * page at index 1, tied to rb_special.
     */
    private MsgCenterBroadView aloneView;
    private MsgCenterNewsView specialView;
    private ViewPager vpChoice;
    private ChoiceFragmentAdapter fragmentAdapter;

    private ImageView ivBack, ivTitleRight;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceness);
        this.mContext = this;
        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息中心");

        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        ivTitleRight.setVisibility(View.GONE);

        rgChoice = (RadioGroup) findViewById(R.id.rg_menu);
        rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps a button id to a page index: rb_all 0, rb_special 1, rb_alone 2. onClick
                // uses the same map, and onPageSelected uses the reverse one.
                switch (checkedId) {
                    case R.id.rb_all:
                        vpChoice.setCurrentItem(0);
                        break;
                    case R.id.rb_special:
                        vpChoice.setCurrentItem(1);
                        break;
                    case R.id.rb_alone:
                        vpChoice.setCurrentItem(2);
                        break;

                    default:
                        break;
                }
            }
        });
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbSpecial = (RadioButton) findViewById(R.id.rb_special);
        rbAlone = (RadioButton) findViewById(R.id.rb_alone);
        rbAll.setText("全部");
        rbSpecial.setText("消息");
        rbAlone.setText("广播");

        // vpChoice must be assigned before rbAll.setChecked(true) below. That call can fire the
        // check listener above, which calls vpChoice.setCurrentItem.
        vpChoice = (ViewPager) findViewById(R.id.vp_choice);

        rbAll.setChecked(true);
        rbAll.setOnClickListener(this);
        rbSpecial.setOnClickListener(this);
        rbAlone.setOnClickListener(this);
        // Runs last because initData sets the adapter on vpChoice, which is looked up above.
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        allView = new MsgCenterAllView(this);
        aloneView = new MsgCenterBroadView(this);
        specialView = new MsgCenterNewsView(this);

        // The views are passed in the order all, news, broadcast, which matches the page indexes
        // 0, 1 and 2 that onPageSelected and the listeners use.
        fragmentAdapter = new ChoiceFragmentAdapter(allView.getViews(),
                specialView.getViews(),
                aloneView.getViews());
        vpChoice.setAdapter(fragmentAdapter);
        vpChoice.setOnPageChangeListener(this);
        // Only the first page loads at start. The other two wait for onPageSelected.
        allView.getChoiceData();
    }

    @Override
    public void onClick(View v) {
        // A tap on a radio button also checks it and fires the check listener, so setCurrentItem
        // can run twice with the same index. The pager stays on that page.
        switch (v.getId()) {
            case R.id.rb_all:
                vpChoice.setCurrentItem(0);
                break;
            case R.id.rb_special:
                vpChoice.setCurrentItem(1);
                break;

            case R.id.rb_alone:
                vpChoice.setCurrentItem(2);
                break;

            case R.id.iv_back:    //返回键
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A page whose view has no adapter yet fetches its data when it is selected. Once an
        // adapter exists, coming back to the page fetches nothing. The setChecked calls fire the
        // check listener, which sets the same position again.
        switch (position) {
            case 0:
                if (null == allView.getAdapter()) {
                    allView.getChoiceData();
                }
                rbAll.setChecked(true);
                break;
            case 1:
                if (null == specialView.getAdapter()) {
                    specialView.getChoiceData();
                }
                rbSpecial.setChecked(true);
                break;
            case 2:
                if (null == aloneView.getAdapter()) {
                    aloneView.getChoiceData();
                }
                rbAlone.setChecked(true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fragmentAdapter != null) {
            fragmentAdapter = null;
        }
    }

}
