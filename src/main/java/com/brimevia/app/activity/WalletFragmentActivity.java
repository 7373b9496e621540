/*
 * Hosts a WalletFragment in the fl_res_index container under a custom title bar titled 钱包. The
 * window title is removed before the layout is set. The fragment is added only on the first
 * creation, and the fragment manager restores it after a recreation. The back arrow, the only view
 * with a listener, finishes the activity.
 */
package com.brimevia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.fragment.WalletFragment;

public class WalletFragmentActivity extends FragmentActivity implements View.OnClickListener {
    private WalletFragment mFragment;
    private View lineView;
    private ImageView ivBack;
    private TextView tvTitle;
    private FragmentTransaction mFragmentTranstion;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment_index);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        lineView = findViewById(R.id.iv_line);
        lineView.setVisibility(View.GONE);

        TextPaint mPaint = tvTitle.getPaint();
        // Fake bold makes the paint draw the title bold even when the font has no bold face.
        mPaint.setFakeBoldText(true);
        tvTitle.setText("钱包");

        // after a recreation the fragment manager has restored the wallet fragment already
        if (savedInstanceState == null) {
            // After a recreation mFragment stays null, because only the fragment manager holds the
            // restored fragment.
            mFragment = new WalletFragment();
            addFragment(mFragment);
        }
    }

    private void addFragment(Fragment fragment) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTranstion = mFragmentManager.beginTransaction();
        mFragmentTranstion.add(R.id.fl_res_index, fragment);
        mFragmentTranstion.commit();
    }

    @Override
    public void onClick(View v) {
        // Finishes on any click. ivBack is the only view that has this listener.
        finish();
    }

}
