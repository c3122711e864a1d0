/*
 * Loads the full book list for a student through PRSDKManager and converts each grade entry into a
 * PepGrade. init4 configures the SDK with an app key string chosen by the debug flag. loadBookList
 * sends the request and, on success, hands conversion and the success callback to a single-thread
 * executor. Failures go to the callback directly on the SDK's callback thread. A null callback is
 * allowed on every path.
 */
package booklist;

import android.app.Application;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.PRConfig;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.galnevex.peplearn.bean.PepGrade;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookManager {
    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which happens on first use of the
         * holder through getInstance.
         */
        public static BookManager INSTANCE = new BookManager();

        public static BookManager getInstance() {
            return INSTANCE;
        }
    }

    public static BookManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * One worker thread, so conversions from successive loads run one at a time, in the order
     * their successes arrive.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void init4(Application context, boolean isDebug){
        // isDebug picks which of the two app key strings goes into the config, and the custom buy
        // tip is switched on in both cases.
        PRConfig config = new PRConfig.Builder()
                .setAppKey(isDebug ? "YOUR_DEBUG_APP_KEY" : "YOUR_RELEASE_APP_KEY")
                .setIsShowCustomBuyTip(true)
                .build();
        PRSDKManager.getInstance().init(context, config);
    }

    public void loadBookList(String studentId, BookListCallback<List<PepGrade>> callback) {
        PRSDKManager.getInstance().getAllBookList(studentId, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object data) {
                // Conversion and onSuccess run on the executor thread, not on the thread that
                // delivered the SDK result.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        BookList bookList = (BookList) data;
                        // An empty list reports an empty grade list through onSuccess.
                        if (bookList.booklist.size() == 0) {
                            if (null != callback) {
                                callback.onSuccess(new ArrayList<PepGrade>());
                            }
                            return;
                        }
                        List<PepGrade> gradeList = new ArrayList<>();
                        // Grades keep the SDK's order: booklist element i becomes gradeList
                        // element i.
                        for (int i = 0; i < bookList.booklist.size(); i++) {
                            BookList.GradeBean gradeBean = bookList.booklist.get(i);
                            PepGrade pepGrade = new PepGrade(gradeBean);
                            gradeList.add(pepGrade);
                        }
                        if (null != callback) {
                            callback.onSuccess(gradeList);
                        }
                    }
                });

            }

            @Override
            public void onReqFailed(int errorCode, String failedMsg) {
                // Failures skip the executor and reach onError with the SDK's code and message on
                // the calling thread.
                if (null != callback) {
                    callback.onError(errorCode, failedMsg);
                }
            }
        });
    }

    public BookManager() {
    }

    public interface BookListCallback<T> {
        void onSuccess(T t);

        void onError(int code, String error);
    }
}
