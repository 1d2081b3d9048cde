/*
 * Opens MainAct on the shelf tab and follows its two text links, checking the screens they start.
 * It also drives CommonFragAct.show. Each test reads the started intent from the Robolectric
 * shadow and builds that activity itself, so the screen under test is fully set up. Expected texts
 * go through StringUtils.convertCC, matching what the screens display.
 */
package com.weldator.book.uiview.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.uiview.common.CommonFragAct;
import com.weldator.book.uiview.common.WebViewAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The shelf's about and user-agreement links, and the fragment host. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndAgreementTest {
    /**
     * Built in setUp with mainPos 0, so the shelf tab and its about and agreement links are
     * present for each test.
     */
    private MainAct main;

    @Before
    public void setUp() {
        TestServer.start();
        main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("mainPos", 0)).setup().get();
        // The idle runs pending main-looper work so the shelf's views exist before a test taps
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a shelf link and starts the screen it asks for. */
    private <T extends Activity> T follow(int link, Class<T> type) {
        main.findViewById(link).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building the started intent runs the target's full lifecycle. Its views can then be read
        // directly.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    @Test
    public void aboutShowsTheAppVersion() {
        abotusActivity about = follow(R.id.tv_guanyu, abotusActivity.class);
        // The version line and the title both go through convertCC, so the expected strings are
        // converted the same way before comparing.
        assertEquals(StringUtils.convertCC("版本：1.0.41"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(StringUtils.convertCC("关于我们"), title(about));
    }

    @Test
    public void userAgreementOpensFromTheShelf() throws Exception {
        WebViewAct agreement = follow(R.id.tv_xieyi, WebViewAct.class);
        assertEquals(StringUtils.convertCC("用户协议"), title(agreement));
        WebView page = agreement.findViewById(R.id.webView);
        // The WebView is pointed at the bundled asset by URL. The file is then opened from assets
        // to show it exists and holds the agreement heading.
        assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = agreement.getAssets().open("agreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }

    @Test
    public void fragmentHostShowsItsFragmentAndHidesAnEmptyTitleBar() {
        // A null title hides the whole top_view. The named fragment class is still placed into
        // id_content.
        CommonFragAct.show(main, null, SeachrsultFragment.class.getName(), null);
        CommonFragAct host = Robolectric.buildActivity(CommonFragAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, host.findViewById(R.id.top_view).getVisibility());
        assertEquals(SeachrsultFragment.class, host.getSupportFragmentManager().findFragmentById(R.id.id_content).getClass());

        // With a non-null title, the same host shows it in the title bar instead.
        CommonFragAct.show(main, "足迹", SeachrsultFragment.class.getName(), null);
        CommonFragAct titled = Robolectric.buildActivity(CommonFragAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("足迹", title(titled));
    }
}
