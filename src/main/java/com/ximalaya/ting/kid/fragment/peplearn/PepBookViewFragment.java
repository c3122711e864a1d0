/*
 * Opens one textbook straight in the reader for a book id passed in, falling back to the shelf
 * screen when that book is not found. onLoadFinished fetches the book list for the current
 * account. When signed in, it marks purchased books from the order sync, then stores the grades in
 * the purchase manager and calls openBookOrShelf, which looks the id up. Unlike the shelf screen
 * it builds no chosen-books grade and shows only a loading layout.
 */
package com.ximalaya.ting.kid.fragment.peplearn;

import app.util4.LogUtil;
import booklist.BookManager;
import pep.purchase.PepPurchaseManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.galnevex.peplearn.bean.PepBook;
import com.galnevex.peplearn.bean.PepGrade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PepBookViewFragment extends UpstairsFragment {

    public String bookId;
    public PepPurchaseManager bookRepository;

    public final void openBookOrShelf() {
        // The lookup uses the grades last given to the purchase manager, so it has to run after
        // setGrades.
        PepBook book = bookRepository.getBook(bookId);
        if (book != null) {
            PRViewManager.getInstance().openBook(mBaseActivity, book, false);
            // Finishing the host with no transition leaves only the reader in view.
            mBaseActivity.finish();
            mBaseActivity.overridePendingTransition(0, 0);
            return;
        }
        // Book not found: the shelf screen is started instead, with CLEAR_TOP.
        Intent intent = new Intent(getContext(), PepBookShelfFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startFragment(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key matches the extra written by the host activity's openBook; without arguments
            // bookId stays null.
            bookId = getArguments().getString("extra.bookId");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here, before any load, because both load paths use it.
        bookRepository = getTingApplication().getPepPurchaseManager();
    }

    @Override
    public void onLoadFinished() {
        Account account = getAccountService().getCurrentAccount();
        // An empty id for a signed-out user skips the order sync.
        String uid = account == null ? "" : String.valueOf(account.getId());
        loadGrades(uid);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_fragment_pep_shelf;
    }

    public final void loadGrades(final String userId) {
        BookManager.getInstance().loadBookList(userId, new BookManager.BookListCallback<List<PepGrade>>() {
            @Override
            public void onSuccess(List<PepGrade> list) {
                postToUi(() -> applyGrades(userId, list));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showLoadError();
            }

            private void applyGrades(String userId, List<PepGrade> list) {
                // Signed out: grades are stored unmarked, so no book counts as purchased.
                if (TextUtils.isEmpty(userId)) {
                    bookRepository.setGrades(list);
                    openBookOrShelf();
                    return;
                }
                syncOrders(userId, list);
            }
        });
    }

    public final void syncOrders(String userId, final List<PepGrade> list) {
        //同步订单
        PRSDKManager.getInstance().syncOrder(userId, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                LogUtil.instance.logDebug("PepDataController", "购买订单:" + result);
                List<String> hasPurchaseList = new ArrayList<>();
                // On a parse error the ids read so far are kept and the rest count as unpurchased.
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    JSONArray jsonArray = jsonObject.getJSONArray("books");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        hasPurchaseList.add(((JSONObject) jsonArray.get(i)).getString("bookid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (PepGrade pepGrade : list) {
                    for (PepBook book : pepGrade.getBooks()) {
                        // Each id marks at most one book and is removed once matched.
                        for (Iterator<String> it = hasPurchaseList.iterator(); it.hasNext(); ) {
                            String id = it.next();
                            if (id.equals(book.getBookId())) {
                                book.setChecked(true);
                                it.remove();
                                break;
                            }
                        }
                    }
                }
                // Stored only after marking, so the lookup in openBookOrShelf works on the marked
                // list.
                bookRepository.setGrades(list);
                openBookOrShelf();
                // Called after openBookOrShelf, and only on the signed-in path.
                showLoading2();
            }

            @Override
            public void onReqFailed(int i, String s) {
                showLoadError();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the host activity and consumes the key.
        mBaseActivity.finish();
        return true;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_pep_loading;
    }

    @Override
    public int getEnterAnimation() {
        return 0;
    }

    @Override
    public int getExitAnimation() {
        return 0;
    }
}
