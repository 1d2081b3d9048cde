package com.weldator.book.uiview.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldator.book.R;
import com.weldator.dwewq.baseModule.BaseActivity;

/**
 * Shows a web page under a title bar: the title and the url its caller gives. Type 10 (the user
 * agreement) without a url shows the agreement that ships in the assets.
 */
public class WebViewAct extends BaseActivity {

    public static void show(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebViewAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_common_webview;
    }

    @Override
    public void processLogic() {
        setTopTitle(getIntent().getStringExtra("title"));
        WebView webView = find(R.id.webView);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url) && getIntent().getIntExtra("type", 0) == 10) {
            url = "file:///android_asset/agreement.html";
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
