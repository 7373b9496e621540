/*
 * Shows a fixed help page in a WebView under a title bar that has only a back arrow. onCreate sets
 * the layout, then initUI binds the title views and the WebView, then initData loads the page.
 * initData uses the WebView that initUI assigns, so the two must run in that order. The back arrow
 * goes through onKeyDown as a back-key press.
 */
package com.brimevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.BaseActivity;
import com.selnevik.activity.R;

public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView = null;

    // --标题相关开始--
    private ImageView leftIv;
    private ImageView rightIv;

    private TextView tvTitle;
    // --标题相关结束--

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxuan_detail);

        // initUI has to run before initData, because initData calls loadUrl on webView, which
        // stays null until initUI looks it up.
        initUI();
        initData();
    }

    @Override
    public void initUI() {
        super.initUI();

        // --标题开始--
        leftIv = (ImageView) findViewById(R.id.left);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        leftIv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);

        leftIv.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.title);

        // 设置中文标题
        tvTitle.setText("常见问题");
        // --标题结束--

        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        super.initData();

        // loadUrl only starts the request and returns, so the title progress is shown and hidden
        // around the call, not around the page load.
        showTitleProgress();
        webView.loadUrl("http://app.sample-host.example/index.php/Wap/Gift/common_problem");
        closeTitleProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The arrow is handled as a back-key press. The first argument says KEYCODE_BACK,
                // while the event itself carries KEYCODE_SOFT_LEFT, so the result depends on how
                // onKeyDown in this activity's hierarchy treats KEYCODE_BACK.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
                break;

            default:
                break;
        }
    }

}
