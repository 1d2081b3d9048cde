/*
 * Drives the app's network layer against the local TestServer and checks both directions of a
 * book-detail call: what reaches the server and what comes back. Each test builds a bid form,
 * signs it into a query map and passes the caller's timestamp as the first API argument. The
 * server's recorded params and headers are then compared with the values the test computed itself.
 * The error test checks two paths for an unknown bid. With the no-data transformer, the failure
 * becomes a ServerException. Without it, the server's code and msg stay readable on the bean.
 */
package com.weldator.book.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.gson.Gson;
import com.weldator.book.TestServer;
import com.weldator.book.bean.BookDetailBean;
import com.weldator.book.bean.ChapterBaseBean;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.network.ExceptionHandle;
import com.weldator.dwewq.network.basbean.BaseResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's Api (RequestClient, CallFactoryProxy) against the server stand-in, with the signed
 * form and query the screens build.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestClientServerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Unix seconds taken once per test instance. The same string is the form's timestamp and the
     * Ts argument, so the Ts header can be compared with it exactly.
     */
    private final String ts = System.currentTimeMillis() / 1000 + "";

    @Before
    public void setUp() {
        TestServer.start();
        // Clearing after start leaves the recorder holding only this test's requests, so get(0)
        // below is this test's first call.
        TestServer.clear();
    }

    /** The form of a bid request, as bookkdetlAct and ReadPresenter build it. */
    private Map<String, String> form(String bid) {
        Map<String, String> form = new HashMap<>();
        form.put("bid", bid);
        form.put("channel", "store");
        form.put("nci", Utils.getNci());
        form.put("nsc", Utils.getNsc());
        form.put("timestamp", ts);
        return form;
    }

    private Map<String, String> query(Map<String, String> form) {
        Map<String, String> sign = new HashMap<>();
        // The sign is computed over the whole form, bid and timestamp included. Only that one
        // entry goes through getCustomBaseMap to become the query.
        sign.put("sign", Utils.getSignValue(form));
        return Utils.getCustomBaseMap(context, sign);
    }

    @Test
    public void detailRequestIsSignedAndParsedIntoTheBean() {
        Map<String, String> form = form("10005");
        // getNoDataException sits between the raw response and blockingFirst. On success it passes
        // the result on; on the 404 path below, the same chain ends in a ServerException.
        BaseResultBean<BookDetailBean> result = RequestClient.getApiInstance()
                .bookDetail2(ts, query(form), form)
                .compose(RequestClient.getNoDataException()).blockingFirst();

        BookDetailBean book = result.getData();
        assertEquals("雾港疑案", book.getTitle());
        assertEquals("夜行猫", book.getAuthor());
        assertEquals("第三章 老船长", book.getLastchaptertitle());
        assertEquals("10005", book.getCollBookBean().get_id());

        Map<String, String> sent = TestServer.params("k4/fetch/detail").get(0);
        assertEquals("10005", sent.get("bid"));
        // The server sees the sign the test computes independently from the same form, so the
        // query carries it unchanged.
        assertEquals(Utils.getSignValue(form), sent.get("sign"));
        Map<String, String> headers = TestServer.headers("k4/fetch/detail");
        assertEquals("KYReader", headers.get("App"));
        assertEquals(ts, headers.get("Ts"));
        // Only presence is checked for these headers, because their values come from device and
        // app state that the test does not fix.
        for (String name : new String[]{"Nsc", "Nci", "Pa", "R", "Em", "Tr1", "Tr2", "Pbv", "Sign"}) {
            assertNotNull(name, headers.get(name));
        }
    }

    @Test
    public void theSignCoversTheCallersTs() {
        Map<String, String> form = form("10005");
        Map<String, String> query = query(form);
        // Query and form are identical in both calls and only the Ts argument differs. A different
        // Sign header therefore shows that the header sign includes that argument, not just the
        // form's own timestamp.
        RequestClient.getApiInstance().bookDetail2("1700000000", query, form).blockingFirst();
        String first = TestServer.headers("k4/fetch/detail").get("Sign");
        RequestClient.getApiInstance().bookDetail2("1700000001", query, form).blockingFirst();
        // The comparison relies on headers() reflecting the second call, the most recent request
        // to that path.
        assertNotEquals(first, TestServer.headers("k4/fetch/detail").get("Sign"));
    }

    @Test
    public void unknownBookFailsWithTheServerMessage() {
        Map<String, String> form = form("99999");
        // awaitDone bounds the wait at ten seconds. The predicate requires both the exception type
        // and the server's message text.
        RequestClient.getApiInstance().bookDetail2(ts, query(form), form)
                .compose(RequestClient.getNoDataException()).test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ExceptionHandle.ServerException && "书籍不存在".equals(e.getMessage()));

        // chapterList2 is used without the no-data transformer, so a 404 answer still arrives as a
        // bean whose code and msg can be read.
        ChapterBaseBean list = RequestClient.getApiInstance().chapterList2(ts, query(form), form).blockingFirst();
        assertEquals(404, list.getCode());
        assertEquals("书籍不存在", list.getMsg());
        // The same answer with data given as null.
        ChapterBaseBean nulled = new Gson().fromJson("{\"code\":404,\"msg\":\"书籍不存在\",\"data\":null}", ChapterBaseBean.class);
        // Parsing succeeds even with an explicit JSON null for data, and code stays readable.
        assertEquals(404, nulled.getCode());
    }
}
