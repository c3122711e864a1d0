/*
 * Runs a popup where the user picks a textbook grade and term, then textbook groups, and reports
 * the choice to a listener. Control moves through a step number: showStep sets the visible panel
 * for each step and starts the matching background load. Each load's success handler advances to
 * the next step. Pickers report choices through callbacks that store grade, term and group map in
 * fields, which later loads and the final upload read. Callers set the page card and baby id, then
 * call start(); release() disposes pending work and drops the cached grade list.
 */
package com.ximalaya.ting.kid.widget.popup

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.AllTextBookGradeAndTerm
import com.ximalaya.ting.kid.domain.model.column.EducationGroup
import com.ximalaya.ting.kid.domain.model.column.TextBookGrade
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook
import com.ximalaya.ting.kid.domain.model.column.TextBookTerm
import com.ximalaya.ting.kid.domain.service.ContentService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.widget.recommend.RecommendGradePickerView
import com.ximalaya.ting.kid.widget.recommend.RecommendTextBookPickerView
import app.util4.LogUtil
import io.reactivex.SingleObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable as b

class RecommendTextBookPickerPopupWindow(activity: BaseActivity) : BasePopupWindow(activity) {

    private val gradeTermCache = TextBookCache()

    private lateinit var loadingView: LottieAnimationView
    private lateinit var errorView: View

    private lateinit var gradePicker: RecommendGradePickerView
    private lateinit var textBookPicker: RecommendTextBookPickerView

    /**
     * Set only by withPageCardAndBabyId. Its pageId is read by the book-group load, so that call
     * must come before step 2 or the lateinit access throws.
     */
    private lateinit var pageCard: AgePageView.PageCard
    private var babyId = 0L

    /**
     * Filled by the grade picker callback just before step 2. emitEducationGroups dereferences
     * both with !!, so they must be set before that load runs.
     */
    private var grade: TextBookGrade? = null
    private var term: TextBookTerm? = null

    /**
     * Set by the textbook picker callback right before the confirm step, and null until then.
     */
    private var groupIdMap: Map<String, String>? = null
    private var listener: OnBookPickerListener? = null
    /**
     * Earlier choice passed in by the caller. Its grade, term and view-id map preset both pickers;
     * null leaves them without a preset.
     */
    private var selectedBook: TextBookGradeTermAndBook? = null

    /**
     * Every subscription made by the three loads is kept here so release() can dispose the ones
     * still running.
     */
    private val disposables = mutableListOf<b>()

    /**
     * Last step passed to showStep. reload() replays it, so a retry after a failed load at step 0
     * or 2 repeats that load.
     */
    private var step = 0

    init {
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.cb_recycler_popup_window_background))
    }

    override fun getLayoutId(): Int {
        return R.layout.cb_list_popup_window_recommend_text_book_picker
    }

    fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onRetryClick(v: View) {
        reload()
    }

    /**
     * Runs on the io thread. The cache fetches from the content service only on first use, and any
     * exception goes to onError instead of escaping the emitter.
     */
    private fun emitAllGradeAndTerm(it: SingleEmitter<AllTextBookGradeAndTerm>) {
        try {
            it.onSuccess(gradeTermCache.getAllGradeAndTerm())
        } catch (e: Exception) {
            it.onError(e)
        }
    }

    private fun emitEducationGroups(it: SingleEmitter<List<EducationGroup>>) {
        try {
            it.onSuccess(getContentService().getAllEducationGroup(babyId, pageCard.pageId, grade!!.id, term!!.id))
        } catch (e: Exception) {
            it.onError(e)
        }
    }

    /**
     * Builds the selection from grade, term and group map. If validate() rejects it, an
     * IllegalArgumentException is emitted, so the observer shows the error toast and the popup
     * stays open.
     */
    private fun emitUploadBabyGrade(it: SingleEmitter<Boolean>) {
        try {
            val bookIds = TextBookGradeTermAndBook(grade, term, groupIdMap)
            if (bookIds.validate()) {
                it.onSuccess(getContentService().uploadBabyGrade(bookIds))
            } else {
                it.onError(IllegalArgumentException())
            }
        } catch (e: Exception) {
            it.onError(e)
        }
    }

    /**
     * Copies the mutable fields into locals so the null check smart-casts. The listener hears only
     * a complete selection, but the popup is dismissed either way.
     */
    private fun confirmSelection() {
        val grade = this.grade
        val term = this.term
        val groupIdMap = this.groupIdMap
        if (grade != null && term != null && groupIdMap != null) {
            listener?.onGradeSelected(grade, term, groupIdMap)
        }
        dismiss()
    }

    /**
     * Only load failures show the error view, so this reruns the grade/term load or the book-group
     * load.
     */
    private fun reload() {
        errorView.visibility = View.GONE
        showStep(step)
    }

    fun withPageCardAndBabyId(pageCard: AgePageView.PageCard, babyId: Long): RecommendTextBookPickerPopupWindow {
        this.pageCard = pageCard
        this.babyId = babyId
        return this
    }

    /**
     * Step 0 load. onSubscribe shows the spinner; success fills the grade picker and moves to step
     * 1, and failure swaps the spinner for the tappable error view.
     */
    private fun loadGradeAndTerm() {
        Single.create(this::emitAllGradeAndTerm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<AllTextBookGradeAndTerm> {

                override fun onSubscribe(d: b) {
                    disposables.add(d)
                    loadingView.visibility = View.VISIBLE
                }

                override fun onSuccess(e: AllTextBookGradeAndTerm) {
                    loadingView.visibility = View.GONE

                    gradePicker.setSelection(selectedBook?.grade, selectedBook?.term)
                    gradePicker.setData(e)

                    // The literal 1 is STEP_GRADE_PICKER_SHOW.
                    showStep(1)
                }

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                }
            })
    }


    /**
     * Step 2 load, run after the grade picker reports a grade and term. On success it moves to
     * step 3 with the literal 3, which is STEP_TEXT_BOOK_PICKER_SHOW.
     */
    private fun loadTextBookGroups() {
        Single.create(this::emitEducationGroups)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<EducationGroup>> {

                override fun onSubscribe(d: b) {
                    disposables.add(d)
                    loadingView.visibility = View.VISIBLE
                }

                override fun onSuccess(groups: List<EducationGroup>) {
                    loadingView.visibility = View.GONE

                    textBookPicker.setDefault(selectedBook?.viewId2GroupIdMap)
                    // Only the first three groups reach the picker. A list of five shows groups 0
                    // to 2; a shorter list is passed whole.
                    textBookPicker.setData(groups.take(3))

                    showStep(3)
                }

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Steps 0 and 2 hide pickers and start a load, steps 1 and 3 show one picker, and step 4
     * finishes. INVISIBLE keeps the grade picker's layout space while loading, and GONE drops it.
     */
    private fun showStep(step: Int) {
        this.step = step
        when (step) {
            STEP_INIT -> {
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
                gradePicker.visibility = View.INVISIBLE
                textBookPicker.visibility = View.GONE
                loadGradeAndTerm()
            }
            STEP_GRADE_PICKER_SHOW -> {
                gradePicker.visibility = View.VISIBLE
                textBookPicker.visibility = View.GONE
            }
            STEP_LOADING_BOOK_LIST -> {
                gradePicker.visibility = View.INVISIBLE
                textBookPicker.visibility = View.GONE
                loadTextBookGroups()
            }
            STEP_TEXT_BOOK_PICKER_SHOW -> {
                gradePicker.visibility = View.GONE
                textBookPicker.visibility = View.VISIBLE
            }
            STEP_CONFIRM_SELECTION -> {
                // Logged-in users have their grade uploaded before the listener is told. Guests
                // skip the upload and confirm at once.
                if (TingApplication.getInstance().serviceManager.accountService.hasLogin()) {
                    uploadBabyGrade2()
                } else {
                    confirmSelection()
                }
            }
        }
    }

    /**
     * On success the upload confirms and dismisses. On failure it only hides the spinner and shows
     * a toast, leaving the textbook picker on screen.
     */
    private fun uploadBabyGrade2() {
        Single.create(this::emitUploadBabyGrade)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(d: b) {
                    disposables.add(d)
                    loadingView.visibility = View.VISIBLE
                }

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    loadingView.visibility = View.GONE
                    activity.showToast(R.string.cb_something_wrong)
                }

                override fun onSuccess(e: Boolean) {
                    loadingView.visibility = View.GONE
                    confirmSelection()
                }
            })
    }

    /**
     * Binds the views and wires both picker callbacks, which drive steps 2 and 4. start() begins
     * the actual data load.
     */
    override fun onViewCreated(contentView: View) {
        (contentView.findViewById<View>(R.id.close_icon)).setOnClickListener(this::onCloseClick)
        loadingView = contentView.findViewById(com.luck.picture.lib.R.id.loading)
        errorView = contentView.findViewById(R.id.widget_error_layout)
        errorView.setOnClickListener(this::onRetryClick)
        gradePicker = contentView.findViewById(R.id.grade_picker)
        gradePicker.setGradeAndSemesterPicker { grade, term ->
            LogUtil.instance.logDebug(TAG, "picker: grade=$grade semester=$term")
            this.grade = grade
            this.term = term
            showStep(STEP_LOADING_BOOK_LIST)
        }
        textBookPicker = contentView.findViewById(R.id.text_book_picker)
        textBookPicker.setTextBookPicker { groupIdMap ->
            this@RecommendTextBookPickerPopupWindow.groupIdMap = groupIdMap
            showStep(STEP_CONFIRM_SELECTION)
        }
        showStep(STEP_GRADE_PICKER_SHOW)
    }

    override fun release() {
        // Disposes only subscriptions still live, then empties the list. The cache is cleared so a
        // later load fetches again.
        disposables.filterNot(b::isDisposed).forEach(b::dispose)
        gradeTermCache.clear()
        disposables.clear()
        super.release()
    }

    private fun getContentService(): ContentService {
        return TingApplication.getInstance().serviceManager.contentService
    }

    /**
     * Enters step 0, which hides everything and fetches grades and terms. Call it only after
     * onViewCreated has bound the views, since showStep touches them.
     */
    fun start(): RecommendTextBookPickerPopupWindow {
        showStep(STEP_INIT)
        return this
    }

    fun setOnBookPickerListener(listener: OnBookPickerListener?) {
        this.listener = listener
    }

    fun withSelectedBook(selectedBook: TextBookGradeTermAndBook?): RecommendTextBookPickerPopupWindow {
        this.selectedBook = selectedBook
        return this
    }

    /**
     * Single-method interface, so callers may pass a lambda. It receives only a non-null grade,
     * term and group map.
     */
    fun interface OnBookPickerListener {

        fun onGradeSelected(grade: TextBookGrade, term: TextBookTerm, groupIdMap: Map<String, String>)
    }

    // Keeps the grade/term list loaded once per popup until released
    private class TextBookCache {
        /**
         * Null until the first getAllGradeAndTerm call, and again after clear(). That call blocks
         * on the content service, so here it runs on the io thread.
         */
        private var allGradeAndTerm: AllTextBookGradeAndTerm? = null

        fun getAllGradeAndTerm(): AllTextBookGradeAndTerm {
            if (allGradeAndTerm == null) {
                allGradeAndTerm = TingApplication.getInstance().serviceManager.contentService.allTextBookGradeAndSemesters
            }
            return allGradeAndTerm!!
        }

        fun clear() {
            allGradeAndTerm = null
        }
    }

    companion object {
        private const val TAG = "RecommendTextBookPickerPopupWindow"

        /**
         * Step numbers in the order the popup passes through them. showStep does nothing for any
         * other value.
         */
        private const val STEP_INIT = 0
        private const val STEP_GRADE_PICKER_SHOW = 1
        private const val STEP_LOADING_BOOK_LIST = 2
        private const val STEP_TEXT_BOOK_PICKER_SHOW = 3
        private const val STEP_CONFIRM_SELECTION = 4
    }
}
