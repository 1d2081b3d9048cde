/*
 * Defines the view and presenter pair for reading. The presenter fetches the chapter list and
 * chapter bodies, and the view receives the list, a completion signal or an error.
 */
package com.weldator.book.bkreader.presenter.contract;

import com.weldator.book.bkreader.BaseContract;
import com.weldator.book.bkreader.bean.BookChapterBean;
import com.weldator.book.bkreader.page.TxtChapter;

import java.util.List;

public interface ReadContract extends BaseContract {
    interface View extends BaseContract.BaseView{
        //显示目录
        void showCategory(List<BookChapterBean> bookChapters);

        //完成
        void finishChapter();

        //错误
        void errorChapter();
    }

    /**
     * ReadPresenter implements this interface, and loadChapter fetches the given chapters strictly
     * in list order.
     */
    interface Presenter extends BaseContract.BasePresenter<ReadContract.View>{
        //加载目录
        void loadCategory(String bookId);

        //加载数据
        void loadChapter(String bookId, List<TxtChapter> bookChapters);
    }
}
