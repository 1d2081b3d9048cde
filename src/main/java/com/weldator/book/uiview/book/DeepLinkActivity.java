/*
 * Handles a link used to launch this activity. getDeepLink reads the intent's data URI once from
 * onCreate and starts another screen. The back key also leads to the main screen and closes this
 * activity, while most other lifecycle overrides only call through to the superclass.
 */
package com.weldator.book.uiview.book;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.weldator.book.uiview.MainAct;

import java.util.List;

/**
 * Entry point for opened links. A non-empty bid query parameter opens the book detail with
 * isAutoAdd set; any other link opens the main screen.
 */
public class DeepLinkActivity extends Activity {
    public List<String> params;

    /**
     * Routing runs only here and not from onNewIntent, so a link delivered to an already running
     * instance is not routed again.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDeepLink();

    }


    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void getDeepLink() {
        Uri uri = getIntent().getData();
        // With no data URI nothing is started and this activity stays open.
        if (uri != null) {
            try {
                // The path segments are kept in the public params field; routing itself depends
                // only on the bid query parameter.
                params = uri.getPathSegments();
                String bid = uri.getQueryParameter("bid");
                LogUtils.e(uri.getQueryParameter("bid"));
                if (!TextUtils.isEmpty(bid)) {
                    Intent intent = new Intent(this, bookkdetlAct.class);
                    intent.putExtra("bid", bid);
                    intent.putExtra("isAutoAdd", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MainAct.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void getCopy() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                String copyContent = item.getText().toString();
                LogUtils.e("全部剪切内容  " + copyContent);
                if (copyContent.contains("sdxs_$")) {
                    String[] split = copyContent.split("\\_\\$");
                    LogUtils.e("剪切内容   bid   " + split[1]);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));
                    finish();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the main screen and finishes this one, consuming the event; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainAct.class);
            startActivityForResult(intent, 1);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


}
