/*
 * Loads a book's chapter list and chapter texts from the server for a reading view, and reports
 * the results back through ReadContract.View. Each load is posted to the main-thread handler with
 * a short delay, and it is skipped if by then the activity is gone or finishing. Each request
 * signs its own parameters and is bound to the activity lifecycle. Category results are mapped
 * into BookChapterBean objects, and chapter bodies are saved through BookRepository. detachView
 * drops pending posts and releases the activity, so any load posted after it does nothing.
 */
package com.weldator.book.bkreader.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.weldator.book.bean.ChapterBaseBean;
import com.weldator.book.bean.ChapterBean;
import com.weldator.book.bkreader.MD5Utils;
import com.weldator.book.bkreader.RxPresenter;
import com.weldator.book.bkreader.bean.BookChapterBean;
import com.weldator.book.bkreader.bean.ChapterInfoBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.bkreader.page.TxtChapter;
import com.weldator.book.bkreader.presenter.contract.ReadContract;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.baseModule.BaseActivity;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.ExceptionHandle;
import com.weldator.dwewq.network.basbean.BaseResultBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter {
    /**
     * Tied to the main looper, so the posted load bodies run on the UI thread; detachView can
     * cancel all of them at once.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Supplies the lifecycle binding and the context for the query map, and is nulled by
     * detachView. Each posted load checks it first when it runs, not when it was posted.
     */
    public BaseActivity mActivity;

    public ReadPresenter(BaseActivity activity) {
        setActivity(activity);
    }

    public void setActivity(BaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void loadCategory(String bookId) {
        // Runs after 80 ms. A screen that finishes within that window sends no request.
        mHandler.postDelayed(() -> {
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }

            // The timestamp is in whole seconds, e.g. 12345678 ms becomes "12345". The same string
            // is both signed in dataMap and sent as the Ts header.
            String ts = System.currentTimeMillis() / 1000 + "";
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("bid", bookId);
            dataMap.put("channel", "store");
            dataMap.put("gid", Utils.getGid());
            dataMap.put("nci", Utils.getNci());
            dataMap.put("nsc", Utils.getNsc());
            dataMap.put("timestamp", ts);
            // The signature goes into its own map, which Utils.getCustomBaseMap turns into the
            // query parameters.
            HashMap<String, String> postBookMap = new HashMap<>();
            // The sign covers dataMap as it is at this point, so a field put into dataMap later
            // would be sent but not signed.
            postBookMap.put("sign", Utils.getSignValue(dataMap));

            Map<String, String> queryMap = Utils.getCustomBaseMap(mActivity, postBookMap);

            // Per Api.chapterList2, queryMap (holding the sign) becomes the URL query, and dataMap
            // becomes the form-encoded body.
            RequestClient.getApiInstance()
                    .chapterList2(ts, queryMap, dataMap)
                    .compose(resultObservable -> resultObservable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(baseResultBean -> {
                                // A non-200 code or a missing data payload is turned into a
                                // ServerException with code 100200 and the server's message.
                                // BaseObserver then gets it as an error instead of a result.
                                if (baseResultBean.getCode() != 200 || baseResultBean.getData() == null) {
                                    return Observable.create(emitter -> {
                                        emitter.onError(new ExceptionHandle.ServerException(100200, baseResultBean.getMsg()));
                                    });
                                } else {
                                    return Observable.just(baseResultBean);
                                }
                            })
                    )
                    .compose(mActivity.bindToLifecycle())
                    .subscribe(new BaseObserver<ChapterBaseBean>() {
                        @Override
                        public void onResult(@NonNull ChapterBaseBean result) {
                            // The view may have been detached while the request was in flight.
                            if (mView == null) return;

                            // 转换数据实体
                            List<BookChapterBean> beans = new ArrayList<>();
                            for (ChapterBean.Chapter chapter : result.getData().getChapters()) {
                                BookChapterBean bean = new BookChapterBean();
                                // The key is the 16-character MD5 of chapterId followed directly
                                // by bookId, with no separator. For example, chapterId "12" and
                                // bookId "7" hash the string "127".
                                bean.setId(MD5Utils.strToMd5By16(chapter.getChapterId() + chapter.getBookId()));
                                bean.setChapterId(chapter.getChapterId());
                                bean.setBookId(chapter.getBookId());
                                bean.setTitle(chapter.getTitle());
                                beans.add(bean);
                            }
                            mView.showCategory(beans);
                        }
                    });

        }, 80);
    }

    @Override
    public synchronized void loadChapter(String bookId, List<TxtChapter> bookChapters) {
        // Runs after 100 ms, with the same activity check as loadCategory.
        mHandler.postDelayed(() -> {
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }

            // 将 Observable 作为局部变量
            List<Observable<BaseResultBean<ChapterInfoBean>>> chapterRequests = new ArrayList<>(bookChapters.size());
            ArrayDeque<String> titles = new ArrayDeque<>(bookChapters.size());
            int size = bookChapters.size();
            // Each chapter gets its own timestamp and signature, because chapterid is part of the
            // signed map.
            for (int i = 0; i < size; i++) {
                String ts = System.currentTimeMillis() / 1000 + "";
                TxtChapter chapter = bookChapters.get(i);
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("bid", bookId);
                dataMap.put("channel", "store");
                dataMap.put("gid", Utils.getGid());
                dataMap.put("nci", Utils.getNci());
                dataMap.put("nsc", Utils.getNsc());
                dataMap.put("chapterid", chapter.getChapterId());
                dataMap.put("timestamp", ts);
                HashMap<String, String> postBookMap = new HashMap<>();
                postBookMap.put("sign", Utils.getSignValue(dataMap));

                Map<String, String> queryMap = Utils.getCustomBaseMap(mActivity, postBookMap);

                // The Retrofit observable sends nothing until concat subscribes to it, so only one
                // request is on the wire at a time.
                chapterRequests.add(RequestClient.getApiInstance().contentData(ts, queryMap, dataMap));
                // titles is filled in the same order as chapterRequests, so polling it walks the
                // chapters in request order.
                titles.add(chapter.getTitle());
            }

            //通过 concat() 方法联立请求，保证请求按顺序执行。
            Observable.concat(chapterRequests)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mActivity.bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean<ChapterInfoBean>>() {
                        // Starts as the first chapter's title and moves one step after each
                        // result, so it names the chapter whose request is pending. For chapters
                        // [A, B, C], it reads A until A's result arrives, then B.
                        public String title = titles.poll();

                        @Override
                        public void onResult(@NonNull BaseResultBean<ChapterInfoBean> result) {
                            if (mView == null) return;

                            // A response that is not normal saves nothing and does not call
                            // finishChapter, but the title still advances below.
                            if (result.isCustomLogDataNormal()) {
                                // 成功获取数据时保存并通知
                                BookRepository.getInstance().
                                        saveChapterInfo(bookId
                                                , "cc_" + result.getData().getChapterid(), result.getData().getBody());
                                mView.finishChapter();
                            }
                            // Moves to the next chapter's title. After the last chapter, poll
                            // returns null.
                            title = titles.poll();
                        }

                        /**
                         * 当被合并的任意一个Observable发生异常时，整个合并操作都将终止并触发onError。
                         */
                        @Override
                        public void onError(@NonNull Throwable t) {
                            if (mView == null) {
                                return;
                            }
                            //只有出错的是第一个请求的章节时才显示错误
                            if (bookChapters.get(0).getTitle().equals(title)) {
                                mView.errorChapter();
                            }
                        }
                    });

        }, 100);

    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels any load still waiting in its delay, so it never runs against a detached view.
        mHandler.removeCallbacksAndMessages(null);
        // Any load already past its delay then sees a null activity at its next check.
        setActivity(null);
    }

}
