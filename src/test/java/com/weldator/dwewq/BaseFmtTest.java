/*
 * Checks that a BaseFmt page keeps its inflated view across a detach and attach of its fragment,
 * while processLogic runs again on each attach. PageFmt gives it the empty-data layout and counts
 * how often processLogic is called.
 */
package com.weldator.dwewq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.weldator.dwewq.baseModule.BaseFmt;

import com.weldator.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A pager detaches a page's view and attaches it again: BaseFmt hands back the views it
 * inflated, so what processLogic built is still there.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFmtTest {
    public static class PageFmt extends BaseFmt {
        /**
         * Raised by each processLogic call: one after the first add, two after the detach and
         * attach.
         */
        int logicRuns;

        @Override
        public int getLayoutId() {
            return R.layout.empty_data_layout;
        }

        @Override
        public void processLogic() {
            logicRuns++;
        }
    }

    @Test
    public void recreatedViewKeepsTheInflatedLayout() {
        TestServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFmt fmt = new PageFmt();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fmt).commitNow();
        View first = fmt.getView();
        View label = first.findViewById(R.id.tv_nodata);
        assertEquals(1, fmt.logicRuns);

        // commitNow applies each transaction at once, so the checks below see the reattached
        // state.
        activity.getSupportFragmentManager().beginTransaction().detach(fmt).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fmt).commitNow();
        // assertSame on both the root and a child shows the same objects were handed back, not a
        // new inflation.
        assertSame(first, fmt.getView());
        assertSame(label, fmt.getView().findViewById(R.id.tv_nodata));
        assertEquals(2, fmt.logicRuns);
    }
}
