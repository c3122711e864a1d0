/*
 * A page card that lets the user pick a grade, term and textbook. attach inflates a header whose
 * tap opens a popup picker. createAdapter lets a guest reuse a choice saved in the app data store.
 * bindAdapter reads the adapter's textbook into selectedBook and the header text. The picker
 * callback saves the choice for guests and notifies a RecommendPageFragment. attach must run
 * before bindAdapter and showPicker, because it sets gradeTextView and fragment.
 */
package app.home.floating;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.AppBaseFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.TextBookGrade;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.column.TextBookTerm;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.loadmore.RecommendCLoadMoreManager;
import com.ximalaya.ting.kid.widget.popup.RecommendTextBookPickerPopupWindow;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.Map;

public class TextBookPickerItem extends PageCardItem {

    public TextView gradeTextView;
    public RecommendTextBookPickerPopupWindow pickerWindow;
    public TextBookGradeTermAndBook selectedBook;

    public TextBookPickerItem(AgePageView.PageCard card, long pageId, int type) {
        super(card, pageId, type);
    }

    @Override
    public void attach(AppBaseFragment fragment, XRecyclerView recyclerView) {
        super.attach(fragment, recyclerView);

        // Inflated without a parent, because the header is handed to the recycler view as a header
        // view rather than placed in the fragment's layout.
        View headerBookPickerView = fragment.getLayoutInflater().inflate(R.layout.fra_home_rec_new_book_grade_title, null);
        gradeTextView = headerBookPickerView.findViewById(R.id.tv_diff_book_title);
        recyclerView.addHeaderView(headerBookPickerView);
        // Each tap opens the picker, whether or not a book is already selected.
        headerBookPickerView.setOnClickListener(this::onViewClick);
    }


    @Override
    public RecommendCLoadMoreManager createAdapter(ContentService service) {
        // Only guests read the saved choice. Logged-in users, and guests with nothing saved, get
        // the adapter without a textbook.
        if (isGuest()) {
            // This local shadows the field, which is left unchanged here and is set later in
            // bindAdapter. The cast relies on saveSelection being what writes this key.
            TextBookGradeTermAndBook selectedBook = (TextBookGradeTermAndBook) TingApplication.getInstance().getDataStoreCompat().get("selected_grade_semester_textbook");
            if (selectedBook != null) {
                // 游客模式下，加载之前存到本地的课本信息
                return new RecommendCLoadMoreManager(service, card.getPageId(), card.getTitle(), this.pageId, selectedBook, type);
            }
        }

        return new RecommendCLoadMoreManager(service, card.getPageId(), card.getTitle(), this.pageId, type);
    }

    @Override
    public boolean handleEvent(int event, Object params) {
        // Event 10 opens the picker and is consumed only while no valid book is selected.
        // Otherwise it falls through to the base, which returns false.
        if (event == 10 && this.selectedBook == null) {
            showPicker();
            return true;
        }

        return super.handleEvent(event, params);
    }

    @Override
    public void bindAdapter(RecommendCLoadMoreManager adapter) {
        super.bindAdapter(adapter);
        // A null adapter leaves both selectedBook and the header text as they were.
        if (adapter != null) {
            TextBookGradeTermAndBook textBook = adapter.getTextBook();
            // Only a textbook that passes validate is kept. Anything else clears the selection and
            // resets the header to the generic prompt.
            if (textBook != null && textBook.validate()) {
                this.selectedBook = textBook;
                // The header text is formatted from the grade name and the term name.
                gradeTextView.setText(fragment.getString(R.string.home_rec_grade, textBook.grade.getName(), textBook.term.getName()));
            } else {
                this.selectedBook = null;
                gradeTextView.setText(R.string.home_rec_diff_grade);
            }
        }
    }

    @Override
    public void release() {
        // The window exists only once showPicker has built it, so release does nothing if the
        // picker was never opened.
        if (pickerWindow != null) {
             pickerWindow.release();
        }
    }

    private void onViewClick(View view) {
        showPicker();
    }

    public final void showPicker() {
        // Does nothing unless attach has set the fragment and its activity is a BaseActivity,
        // which the popup needs.
        if (fragment != null && fragment.getActivity() instanceof BaseActivity) {
            // The window is built once and reused, so the selection listener is registered a
            // single time.
            if (pickerWindow == null) {
                pickerWindow = new RecommendTextBookPickerPopupWindow((BaseActivity) this.fragment.getActivity());
                pickerWindow.setOnBookPickerListener(this::saveSelection);
            }
            // Each showing passes the card, pageId and current selectedBook, so the picker opens
            // on the existing choice. A null selectedBook is passed through as it is.
            pickerWindow.withPageCardAndBabyId(card, pageId).withSelectedBook(selectedBook).start().showInPlace();
        }
    }

    private void saveSelection(TextBookGrade textBookGrade, TextBookTerm textBookTerm, Map integerTextBookMap) {
        //非登录态用户，保存选择内容
        if (isGuest()) {
            TextBookGradeTermAndBook selectedBook = new TextBookGradeTermAndBook(textBookGrade, textBookTerm, integerTextBookMap);
            TingApplication.getInstance().getDataStoreCompat().put("selected_grade_semester_textbook", selectedBook);
        }

        // selectedBook is not changed here. It is updated only through bindAdapter.
        if (this.fragment instanceof RecommendPageFragment) {
            ((RecommendPageFragment) this.fragment).onLoadFinished();
        }
    }

    @Nullable
    public TextBookGradeTermAndBook getSelectedBook() {
        return selectedBook;
    }

    /**
     * Asked afresh on every call, so a login or logout takes effect the next time it is checked.
     */
    public final boolean isGuest() {
        return !TingApplication.getInstance().getServiceManager().getAccountService().hasLogin();
    }
}
