/*
 * Runs BaseObserver on the about screen, feeding it values and errors through a PublishSubject,
 * and reads the screen's loading and error views after each step. Subscribing with VIEW_LOADING
 * shows the loading view. A result or an error hides it, and the error type decides whether the
 * error view appears and which message it shows.
 */
package com.weldator.dwewq;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.weldator.book.uiview.book.abotusActivity;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.ExceptionHandle;

import com.weldator.book.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * BaseObserver on a real screen (the about screen): its loading view, its error view and the
 * error view's retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {
    private abotusActivity activity;
    private View loading;
    private View error;
    /**
     * Gathers every value passed to onResult, so the test can see both what arrived and whether
     * anything did.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * A PublishSubject emits only what is pushed after subscribing, so each test decides when the
     * result or error arrives.
     */
    private final PublishSubject<String> request = PublishSubject.create();

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(abotusActivity.class).setup().get();
        loading = activity.findViewById(R.id.loadingView);
        error = activity.findViewById(R.id.errViewView);
    }

    private void subscribe(BaseObserver.ERROR_TYPE errorType) {
        // VIEW_LOADING ties the observer to the activity's loading view, and errorType chooses how
        // failures are shown.
        request.subscribe(new BaseObserver<String>(activity, BaseObserver.LOADING_TYPE.VIEW_LOADING, errorType) {
            @Override
            public void onResult(String s) {
                results.add(s);
            }
        });
    }

    @Test
    public void loadingShowsUntilTheResult() {
        subscribe(BaseObserver.ERROR_TYPE.VIEW_ERROR);
        // The loading view is already visible after subscribing, before any value arrives.
        assertEquals(View.VISIBLE, loading.getVisibility());
        request.onNext("book");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("[book]", results.toString());
    }

    @Test
    public void serverErrorShowsItsMessageAndRetryHidesTheErrorView() {
        subscribe(BaseObserver.ERROR_TYPE.VIEW_ERROR);
        // The ServerException carries a code and a message. The message is the text the error view
        // must show.
        request.onError(new ExceptionHandle.ServerException(100200, "no such book"));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("no such book", ((TextView) activity.findViewById(R.id.net_tv)).getText().toString());

        // re_load is the error view's retry control, and clicking it hides the error view again.
        activity.findViewById(R.id.re_load).performClick();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void networkErrorWithoutErrorViewOnlyEndsTheLoading() {
        // With a null error type, a failure must not bring up the error view.
        subscribe(null);
        request.onError(new IOException("timeout"));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // An error delivers no result.
        assertEquals(0, results.size());
    }
}
