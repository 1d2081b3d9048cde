/*
 * Checks two Utils helpers: updateI18 sets the app's locale from the stored
 * shared_read_convert_type value, and getSignValue signs a parameter map by its entries, not their
 * order.
 */
package com.weldator.book.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.weldator.book.bkreader.SharedPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLocaleFollowsTheSimplifiedOrTraditionalChoice() {
        // A value of 1 must make Locale.SIMPLIFIED_CHINESE the first locale of the application's
        // configuration, and 0 must make it Locale.TRADITIONAL_CHINESE.
        SharedPreUtil.getInstance().putInt("shared_read_convert_type", 1);
        Utils.updateI18(app);
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().getLocales().get(0));

        SharedPreUtil.getInstance().putInt("shared_read_convert_type", 0);
        Utils.updateI18(app);
        assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void theSignCoversEveryParameterWhateverTheirOrder() {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("bid", "10001");
        a.put("timestamp", "1700000000");
        Map<String, String> b = new LinkedHashMap<>();
        b.put("timestamp", "1700000000");
        b.put("bid", "10001");
        // Both maps hold the same two pairs inserted in opposite orders, so equal signs show that
        // order is not part of the input.
        assertEquals(Utils.getSignValue(a), Utils.getSignValue(b));

        Map<String, String> c = new HashMap<>(a);
        c.put("bid", "10002");
        // c differs from a only in bid, 10001 against 10002, and that alone must change the sign.
        assertNotEquals(Utils.getSignValue(a), Utils.getSignValue(c));
    }
}
