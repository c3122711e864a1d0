/*
 * Shows textbooks grouped by grade in an expandable list. A signed-in user can open purchased
 * books in the reader, while unpurchased ones go to a payment popup. onLoadFinished fetches the
 * book list for the current account id, copies it into grades and hands it to the purchase
 * manager. For a signed-in user, an order sync then returns purchased book ids, which are marked
 * on the books and gathered into an extra grade placed first. selectDefaultGrade picks which
 * grades to expand, and refreshShelf pushes grades into the adapter on the UI thread. Account
 * changes and SdkEvent posts restart loading, and both registrations are undone in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.peplearn;

import app.navigation.Navigator;
import app.util4.LogUtil;
import booklist.BookManager;
import pep.purchase.PepPurchaseManager;
import com.velvalix.frame.diandu.event.SdkEvent;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.PepBooksAdapter;
import com.ximalaya.ting.kid.adapter.PepGradeAdapter;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.widget.popup.BookPaymentPopupWindow;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;
import com.galnevex.peplearn.bean.PepBook;
import com.galnevex.peplearn.bean.PepGrade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PepBookShelfFragment extends UpstairsFragment {

    /**
     * Static, so the default grade name survives across instances; filled with a built-in grade
     * name when empty.
     */
    public static String defaultGrade;

    /**
     * Grade clicks go to onGradeClick, which does nothing.
     */
    public final PepGradeAdapter.OnGradeClickListener gradeClickListener = (grade, expanded) -> onGradeClick(grade, expanded);
    public XRecyclerView recyclerView;
    public PepGradeAdapter gradeAdapter;
    /**
     * Passed to the purchase manager through setGrades and refilled in place on each load.
     */
    public List<PepGrade> grades;
    public PepPurchaseManager bookRepository;
    public BookPaymentPopupWindow paymentPopup;
    public PepBooksAdapter.OnBookClickListener bookClickListener = (pos, book) -> onBookClick(pos, book);
    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            // Runs the reload on the UI thread; the whole shelf, purchases included, is fetched
            // again for the new account.
            postToUi(() -> reloadAccount());
        }

        @Override
        public void onAccountStateChanged() {
        }

        private void reloadAccount() {
            refreshLoadingState();
            onLoadFinished();
        }
    };
    public BookPaymentPopupWindow.OnBookPaymentListener paymentListener = new BookPaymentPopupWindow.OnBookPaymentListener() {
        @Override
        public void openPep(String bookId) {
            if (mBaseActivity != null) {
                // Called by the payment popup with a book id; the book is looked up in the
                // purchase manager and opened in the reader after audio focus is requested.
                PepBook book = bookRepository.getBook(bookId);
                requestAudioFocus();
                PRViewManager.getInstance().openBook(mBaseActivity, book, false);
            }
        }
    };

    private void onBookClick(int pos, PepBook book) {

        // Signed-out users go to login first, because purchase state is only synced for a
        // signed-in account.
        if (!getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
            return;
        }

        // Checked means the order sync found this book among the purchased ids.
        if (book.isChecked()) {
            requestAudioFocus();
            PRViewManager.getInstance().openBook(mBaseActivity, book, false);
            return;
        }

        showPaymentPopup(book.getBookId());
    }

    public static void onGradeClick(PepGrade grade, boolean expanded) {
    }

    @Override
    public int getTitleRes() {
        return R.string.title_fragment_pep_shelf;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    private void refreshShelf() {
        showLoading2();
        // Ends the pull-to-refresh and rebinds the whole grade list; the adapter receives the same
        // grades list object each time.
        recyclerView.refreshComplete();
        gradeAdapter.setGrades(grades);
        gradeAdapter.notifyDataSetChanged();
    }

    //============================ Pay function ===========================
    public final void showPaymentPopup(String bookId) {
        if (paymentPopup == null) {
            paymentPopup = new BookPaymentPopupWindow(mBaseActivity, getAppComponent().getServiceManager(), bookRepository);
            paymentPopup.setPaymentListener(paymentListener);
        }

        // A tap while the popup is already open is ignored and keeps the first book id.
        if (paymentPopup.isShowing()) {
            return;
        }

        paymentPopup.setBookId(bookId);
        paymentPopup.showInPlace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (paymentPopup != null) {
            paymentPopup.release();
        }
        getAccountService().unregisterAccountListener(accountListener);
        // Pairs with the registration in onViewCreated, so a recreated view does not register
        // twice and no events reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration enables handleSdkEvent; it is undone in onDestroyView.
        EventBus.getDefault().register(this);

        gradeAdapter = new PepGradeAdapter(getContext());
        gradeAdapter.setGradeClickListener(gradeClickListener);
        gradeAdapter.setBookClickListener(bookClickListener);

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gradeAdapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads grades and purchases from scratch.
                onLoadFinished();
            }

            @Override
            public void onLoadMore() {

            }
        });

        grades = new ArrayList<>();

        // Must be set before the first load, because applyGrades and the payment popup both use
        // it.
        bookRepository = getTingApplication().getPepPurchaseManager();
        getAccountService().registerAccountListener(accountListener);
    }

    public final void requestAudioFocus() {
        if (getContext() == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Requests lasting music focus with no change listener and ignores the result, so other
        // playback is asked to stop before the reader opens.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onLoadFinished() {
        Account account = getAccountService().getCurrentAccount();
        // A signed-out user loads with an empty id, which later skips the order sync.
        loadGrades(account == null ? "" : String.valueOf(account.getId()));
    }

    public final void selectDefaultGrade() {
        // 一年级
        if (grades == null || grades.size() == 0) {
            // With no grades, index 0 is still marked expanded.
            gradeAdapter.markExpanded(0);
            return;
        }
        if (TextUtils.isEmpty(defaultGrade)) {
            defaultGrade = "一年级";
        }
        PepGrade selectedGrade;
        for (int i = 0; i < grades.size(); i++) {
            selectedGrade = grades.get(i);
            // Matching uses contains, so each grade whose name is a substring of the default is
            // expanded; several grades can be expanded, and the chosen-books grade is expanded
            // only if its name matches too.
            if (defaultGrade.contains(selectedGrade.getGradeName())) {
                gradeAdapter.markExpanded(i);
            }
        }
    }

    public final void markPurchasedBooks(List<String> ids) {
        if (grades == null || grades.size() == 0) {
            // An empty shelf at this point is shown as a load error.
            showLoadError();
            return;
        }
        if (ids == null || ids.size() <= 0) {
            // No purchases means no chosen-books grade is added.
            selectDefaultGrade();
            return;
        }

        List<PepBook> chosenBooks = new ArrayList<>();
        for (PepGrade pepGrade : grades) {
            for (PepBook book : pepGrade.getBooks()) {
                // Each id matches at most one book: the first match in grade order marks it,
                // copies it and removes the id, which also empties the caller's list. Example: ids
                // [a, b] with grades [[a, c], [b]] give chosen copies of a and b, and ids ends
                // empty.
                for (Iterator<String> it = ids.iterator(); it.hasNext(); ) {
                    String id = it.next();
                    if (id.equals(book.getBookId())) {
                        book.setChecked(true);
                        // A clone goes into the chosen grade, so the original book stays in its
                        // own grade.
                        chosenBooks.add(book.clone());
                        it.remove();
                        break;
                    }
                }
            }
        }

        PepGrade chosenGrade;
        int existGradeId = grades.size() > 0 ? grades.get(0).getGradeId() : 0;
        // Only the chosen-books grade has gradeId 1 (SDK grades start at 0), so an existing one is
        // refilled in place and not inserted a second time.
        boolean chosenGradeExists = existGradeId == 1;
        if (chosenGradeExists) {
            // 已有年级, 则选择一个
            chosenGrade = grades.get(0);
        } else {
            chosenGrade = new PepGrade();
        }
        // Applied alike whether the grade is reused or new.
        chosenGrade.setGradeId(1);
        chosenGrade.setGradeName(getString(R.string.title_pep_chosen_books));
        chosenGrade.setBooks(chosenBooks);

        //  添加已选年级
        if (!chosenGradeExists) {
            // Inserted at index 0 so purchased books appear above the fetched grades.
            grades.add(0, chosenGrade);
        }
        selectDefaultGrade();
    }

    public final void loadGrades(final String userId) {
        BookManager.getInstance().loadBookList(userId, new BookManager.BookListCallback<List<PepGrade>>() {
            @Override
            public void onSuccess(List<PepGrade> list) {
                // The result is moved to the UI thread before the grades list is touched.
                postToUi(() -> applyGrades(list, userId));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showLoadError();
            }

            private void applyGrades(List<PepGrade> list, String userId) {
                // Refilled in place, so the list object already given to the adapter and the
                // purchase manager stays the same.
                grades.clear();
                grades.addAll(list); //SDK拉取到的列表
                bookRepository.setGrades(grades);
                // Signed out: no order sync, so no book is marked purchased and no chosen grade is
                // added.
                if (TextUtils.isEmpty(userId)) {
                    selectDefaultGrade();
                    refreshShelfOnMainThread();
                    return;
                }
                syncOrders(userId); // SDK同步到所有订单, 下一步再查看哪些是已经购买的
            }
        });
    }

    public final void syncOrders(final String userId) {
        //同步订单
        PRSDKManager.getInstance().syncOrder(userId, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                LogUtil.instance.logDebug(logTag, "购买订单:" + result);
                List<String> bookIds = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    // Expects a JSON object whose books array holds objects with a bookid string;
                    // on a parse error the ids read before it are still used.
                    JSONArray jsonArray = jsonObject.getJSONArray("books");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bookIds.add(((JSONObject) jsonArray.get(i)).getString("bookid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Marking runs inside the sync callback itself; only the adapter refresh is posted
                // to the UI thread.
                PepBookShelfFragment.this.markPurchasedBooks(bookIds);
                refreshShelfOnMainThread();
            }

            @Override
            public void onReqFailed(int i, String s) {
                // A failed order sync shows the error state even though the grades already loaded.
                showLoadError();
            }
        });
    }

    public final void refreshShelfOnMainThread() {
        postToUi(() -> refreshShelf());
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_pep_book_shelf;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSdkEvent(SdkEvent event) {
        // Any SdkEvent refreshes the list, delivered on the main thread.
        recyclerView.refresh();
    }

    @Override
    public int getEnterAnimation() {
        return 0;
    }

    @Override
    public int getExitAnimation() {
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the host activity instead of popping this screen; returning true consumes
        // the key.
        mBaseActivity.finish();
        return true;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }
}
