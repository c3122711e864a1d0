/*
 * Keeps the grade and book list for textbook purchases, marks the books the user has bought, and
 * reacts to SDK events by opening a bought book or showing a buy dialog. loadOrderGrades fetches
 * the book list, refreshOrder and syncOrder2 ask the SDK for purchased book ids and set the
 * checked flags, and setGrades stores the result in the shared grades list that getBook searches.
 * While that list is empty, getBook finds nothing and onSdkEvent always goes to the dialog path.
 * The dialogShowing flag and the weak dialog reference are shared between onSdkEvent and the
 * dismiss listener.
 */
package pep.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.event.SdkEvent;
import com.ximalaya.ting.kid.widget.dialog.PepBuyDialog;
import com.galnevex.peplearn.bean.PepBook;
import com.galnevex.peplearn.bean.PepGrade;

import booklist.BookManager;
import booklist.BookProvider;

import app.navigation.Navigator;
import app.util4.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PepPurchaseManager implements BookProvider {

    /**
     * Starts empty; setGrades replaces its contents in place, so the list reference itself stays
     * the same.
     */
    public List<PepGrade> grades = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set just before show() and cleared only by onDialogDismissed; while it is true, later events
     * update the book but call show() no further.
     */
    public boolean dialogShowing;
    /**
     * Weak, so the dialog and its activity can be collected; a cleared reference makes onSdkEvent
     * build a new dialog.
     */
    public WeakReference<PepBuyDialog> dialogRef;

    /**
     * Scans every grade in order, and the first book whose id equals bookId wins. Null means no
     * match. Each stored book must have a non-null id, because equals is called on it.
     */
    @Override
    public PepBook getBook(String bookId) {
        if (grades == null) {
            return null;
        }
        for (PepGrade pepGrade: grades) {
            for (PepBook pepBook : pepGrade.getBooks()) {
                if (pepBook.getBookId().equals(bookId)) {
                    return pepBook;
                }
            }
        }
        return null;
    }

    public void onSdkEvent(Context appContext, SdkEvent event) {
        // Only events whose type is 1 are handled, and all others are ignored.
        if (event.eventType == 1) {
            Activity ui = event.activity;
            PepBook book = getBook(event.bookId);

            // A book already marked as bought opens directly and the event's activity is finished,
            // so no dialog appears.
            if (book != null && book.isChecked()) {
                PRViewManager.getInstance().openBook(event.activity, book, false);
                event.activity.finish();
                return;
            }

            final PepBuyDialog dialog;
            if (dialogRef == null || dialogRef.get() == null) {
                dialog = new PepBuyDialog(ui);
                dialogRef = new WeakReference<>(dialog);
            } else {
                dialog = dialogRef.get();
            }

            // The cached dialog was built for a different activity, so it is dismissed before a
            // dialog for ui is used.
            if (dialog.getContext() != ui) {
                dialog.dismiss();
            }

            // A dialog not bound to the current activity is replaced by a fresh one with listeners
            final PepBuyDialog dialog2;
            if (dialog.getContext() != ui) {
                dialog2 = new PepBuyDialog(ui);
                dialog2.setDialogClickListener(PepPurchaseManager::recordPurchasedBook);
                dialog2.setOnDismissListener(this::onDialogDismissed);
            } else {
                dialog2 = dialog;
            }

            // The book is looked up again, so null is passed when the id is unknown.
            dialog2.setBook(getBook(event.bookId));
            if (!dialogShowing) {
                dialogShowing = true;
                dialog2.show();
            }
        }
    }

    public void setGrades(List<PepGrade> grades) {
        this.grades.clear();
        this.grades.addAll(grades);
    }

    /**
     * Static entry point that only forwards to syncOrder2 on the given instance.
     */
    public static void refreshOrder(PepPurchaseManager pepBookManager, String gbookId, List<PepGrade> grades) {
        pepBookManager.syncOrder2(gbookId, grades);
    }

    public static void recordPurchasedBook(PepBook book) {
        Navigator.openPayment(book.getBookId());
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    public final void syncOrder2(String gbookId, List<PepGrade> pepGrades) {
        PRSDKManager.getInstance().syncOrder(gbookId, new ReqCallBack() {
            @Override
            public void onReqFailed(int code, String errMsg) {

            }

            @Override
            public void onReqSuccess(Object data) {
                LogUtil.instance.logDebug("PepDataController", "购买订单:" + data);
                // Collects the bookid of each entry in the response's books array. On a parse
                // error, the ids read before it are kept and marking still runs.
                List<String> ordered = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject((String)data).getJSONArray("books");
                    for (int i = 0; i < array.length(); i++) {
                        ordered.add(((JSONObject) array.get(i)).getString("bookid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each book whose id is in ordered is checked, and that id is removed, so one
                // purchased id checks at most one book. For example, ordered [a, b] against books
                // a, c, b checks a and b and leaves ordered empty. Books that are not listed keep
                // their previous checked state.
                for (PepGrade g: pepGrades) {
                    for (PepBook b: g.getBooks()) {
                        for (Iterator<String> iter = ordered.iterator(); iter.hasNext(); ) {
                            String sb = iter.next();
                            if (sb.equals(b.getBookId())) {
                                b.setChecked(true);
                                iter.remove();
                                break;
                            }
                        }
                    }
                }
                // Publishes the marked grades by replacing the contents of the shared list.
                setGrades(pepGrades);
            }
        });
    }

    public void loadOrderGrades(String gbookId) {
        // On success the fresh grade list goes straight into an order sync. Load errors are
        // ignored, and grades stay as they were.
        BookManager.getInstance().loadBookList(gbookId, new BookManager.BookListCallback<List<PepGrade>>() {
            @Override
            public void onSuccess(List<PepGrade> pepGrades) {
                refreshOrder(PepPurchaseManager.this, gbookId, pepGrades);
            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
    }
}
