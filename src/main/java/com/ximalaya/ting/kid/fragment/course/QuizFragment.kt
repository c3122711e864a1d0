/*
 * Shows a course quiz as a swipeable flow of question pages, then a results screen with stars and
 * a grid answer card. Arguments read in onCreate give the user and quiz ids. onLoadFinished
 * subscribes the loader, and applyLoadedQuiz numbers the questions and starts the quiz; if saved
 * answers come back, it jumps straight to the results. Each option selection updates answerMap,
 * the map both adapters read, and onQuizFinish submits the answers unless this is a
 * QuizReviewFragment. The finished flag decides whether back presses need a confirm dialog.
 */
package com.ximalaya.ting.kid.fragment.course

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.exception.HigherVersionNeeded
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.UserId
import com.ximalaya.ting.kid.domain.model.course.Quiz
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.widget.course.QuestionView
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import app.binding.QuizPageBinding
import datahub.AppDataHub
import app.navigation.Navigator
import app.preload.QuizWithAnswersLoader
import app.preload.UserQuiz
import app.course.task.PostAnswersTask
import app.course.task.QuizAnswersTask
import app.course.task.QuizTask
import app.util4.LogUtil

/**
 * 课程闯关
 */
open class QuizFragment : UpstairsFragment(), ViewFlowSupport, QuestionView.OnOptionSelectListener,
    OnQuizDetailItemClickListener, BaseDialogFragmentCallback {

    override fun getTitleRes(): Int = R.string.quiz_detail_title

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.quiz_page
    }

    /**
     * Subclasses override this; onViewCreated passes it to viewFlow.setInteractivityEnabled.
     */
    open val isInteractive: Boolean
        get() = false

    /**
     * Copied into QuizAdapter.review each time updateData builds a new adapter.
     */
    open val isReview: Boolean
        get() = false

    override fun canEdgeDrag(): Boolean {
        return false
    }

    /**
     * Built on first use; onLoadFinished sets resId and userId on it before subscribing, and
     * onDestroyView releases it.
     */
    val presenter: QuizWithAnswersLoader by lazy {
        QuizWithAnswersLoader(
            QuizTask(),
            QuizAnswersTask()
        )
    }

    /**
     * Used once per finished attempt in submitAnswers, and released in onDestroyView.
     */
    val quizApi: PostAnswersTask by lazy {
        PostAnswersTask()
    }

    lateinit var userId: UserId
    lateinit var quizId: ResId
    /**
     * Read from the DATA_SEQ argument and used only to format the title text.
     */
    private var sectionSeq: Int = 0 //第几期
    lateinit var quiz: Quiz
    var answers: Quiz.Answers? = null
    internal lateinit var quizDetailAdapter: QuizDetailAdapter
    private var dialog: BaseDialog? = null
    private var _binding: QuizPageBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    val binding: QuizPageBinding
        get() = _binding!!

    /**
     * Holds the quiz id while answering and "<id>-finish" once results are shown; retry resets it.
     */
    private var trackKey: String? = null

    /**
     * 完成闯关（可能是已经看答案，也可能是正常完成）
     */
    protected var finished: Boolean = true
    /**
     * Keyed by Quiz.Question.index, not by page position; collectAnswersInOrder, not insertion
     * order, decides the order sent to the server.
     */
    var answerMap: MutableMap<Long, Quiz.Answers.Answer> = LinkedHashMap()

    /**
     * finished starts true, so back works normally before a quiz loads. While a quiz is in
     * progress, the back press is consumed and the exit dialog is shown instead.
     */
    override fun onBackPressed(): Boolean {
        if (!finished) {
            //未完成闯关，不允许一键退出
            showExitDialog()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view callbacks, because onViewCreated uses sectionSeq and
        // onLoadFinished uses userId and quizId.
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // _binding is assigned before the super call, so getCustomContentView can return
        // binding.root during it.
        _binding = QuizPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        presenter.release()
        quizApi.release()
        super.onDestroyView()
    }

    override fun onDialogCancel(fragment: BaseDialogFragment?) {

    }

    override fun onDialogClick(fragment: BaseDialogFragment?, which: Int) {
        // Only the positive button of this fragment's own exit dialog leaves the page; cancel just
        // closes the dialog.
        if ((fragment == dialog) && (which == DialogInterface.BUTTON_POSITIVE)) {
            popBackImmediate()
        }
    }

    override fun onDialogDismiss(fragment: BaseDialogFragment?) {

    }

    override fun onDialogShow(fragment: BaseDialogFragment?) {

    }

    override fun onOptionSelected(
        questionView: QuestionView,
        question: Quiz.Question,
        option: Quiz.Question.Option
    ) {
        // A second pick on the same question replaces its entry. Setting pendingPosition before
        // answers matters, because the answers setter calls notifyDataSetChanged and the rebind
        // reads pendingPosition.
        answerMap[question.index] = Quiz.Answers.Answer(question.index, option.label)
        val viewFlow = binding.viewFlow.adapter as QuizAdapter
        viewFlow.pendingPosition = question.position
        viewFlow.answers = answerMap
        LogUtil.logDebug(logTag, answerMap.toString())

    }

    /**
     * id is the adapter position stored by QuizDetailAdapter. collectAnswersInOrder throws if any
     * question has no answer; that error is caught and shown.
     */
    override fun onQuizDetailItemClicked(id: Long) {
        try {
            Navigator.openQuizReview(
                mBaseActivity, quiz,
                Quiz.Answers(userId, quizId, collectAnswersInOrder(quiz.questions, answerMap)), id.toInt()
            )
        } catch (e: Throwable) {
            LogUtil.logError(logTag, e)
            showError(e)
        }
    }

    override fun onQuizFinish() {
        // The review subclass reuses this callback but never submits answers again.
        if (this !is QuizReviewFragment) { //quiz finished
            submitAnswers()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = resources.getString(R.string.quiz_title, sectionSeq)
        binding.viewFlow.setInteractivityEnabled(isInteractive)
        // Keeps the progress bar in step with swipes between question pages.
        binding.viewFlow.setOnViewSwitchListener(::updateProgress)
        binding.footerLayout.setOnClickListener(::backToMain)
        binding.firstButton.setOnClickListener(::onBackClick)
        binding.secondButton.setOnClickListener(::onRetryClick)
    }

    override fun select(position: Int, smoothScroll: Boolean) {
        LogUtil.logDebug(logTag, "select: $position")
        binding.viewFlow.setSelection(position)
    }

    override fun onLoadFinished() {
        presenter.resId = quizId
        presenter.userId = userId
        // The success callback is posted to the UI thread before it touches views.
        presenter.subscribe(
            { u ->
                postToUi { applyLoadedQuiz(u) }
            },
            ::onQuizLoadError
        )
    }

    private fun onQuizLoadError(e: Throwable) {
        // A HigherVersionNeeded error, either direct or as the cause of a RuntimeException,
        // reveals the footer (whose click runs backToMain) instead of the generic error.
        if (e is HigherVersionNeeded || (e is RuntimeException && e.cause != null && e.cause is HigherVersionNeeded)) {
            binding.footerLayout.visibility = View.VISIBLE
            hideLoading()
        } else {
            LogUtil.logError(logTag, e)
            showError(e)
            reportPageErrorOnce(false, e)
        }
    }

    private fun applyLoadedQuiz(u: UserQuiz) {
        // Positions follow list order, so question.position matches the QuizAdapter position used
        // for pendingPosition.
        u.quiz.questions.forEachIndexed { index, question -> question.position = index }
        setupQuiz(u.quiz)
        // Only a saved, non-empty answer set restores answers and shows results; otherwise the
        // page stays in answering mode started by setupQuiz.
        if (null != u.answers && u.answers!!.hasAnswers()) {
            LogUtil.logDebug(logTag, "answer:${u.answers}")
            answerMap = toAnswerMap(u.answers!!)
            onStarsResult(u.answers!!.stars)
        }
        hideLoading()
        onLoadingFinished(true, null)

    }

    private fun submitAnswers() {
        showLoading2()
        try {
            // The index sent is the number of correct answers, and the answers are ordered like
            // quiz.questions.
            quizApi.setResId(quizId)
                .setUserId(userId)
                .setIndex(countCorrectAnswers())
                .setAnswers(collectAnswersInOrder(quiz.questions, answerMap))
                .subscribe({ result: Quiz.Answers ->
                    hideLoading()
                    onStarsResult(result.stars)
                    // Pushes the new star count into the shared AppDataHub.
                    AppDataHub.getInstance().updateQuizStars(quizId, result.stars)
                    onLoadingFinished(true, null)
                }, { _: Throwable ->
                    showToast(2131953204)
                    hideLoading()
                })
        } catch (e: Throwable) {
            LogUtil.logError(logTag, e)
            showError(e)
            reportPageErrorOnce(false, e)
        }
    }

    /**
     * The progress bar is 1-based: position 0 of a 5-question quiz shows 1 of 5.
     */
    open fun updateData(quiz: Quiz, answers: Map<Long, Quiz.Answers.Answer>, position: Int) {
        val viewFlow = binding.viewFlow
        val adapter = QuizAdapter(mBaseActivity, quiz, this)
        adapter.review = isReview
        adapter.answers = answers
        viewFlow.setAdapter(adapter, position)
        val progressBar = binding.progressBar
        progressBar.max = quiz.questions.size
        progressBar.cur = position + 1
    }

    private fun startQuiz(quiz: Quiz) {
        // From here on, back presses ask for confirmation until showStars sets finished again.
        finished = false
        quizDetailAdapter = QuizDetailAdapter(mBaseActivity, quiz, this)
        // Capped at four columns: 6 questions give 4 columns, 3 give 3.
        val columns = quiz.questions.size.let { if (it > 4) 4 else it }

        binding.optionList.layoutManager = GridLayoutManager(mBaseActivity, columns)
        binding.optionList.adapter = quizDetailAdapter
        this.quiz = quiz
        binding.headerLayout.visibility = View.VISIBLE
        // The question header becomes visible and the results content is hidden until showStars
        // swaps them.
        binding.contentLayout.visibility = View.INVISIBLE
        // Cleared in place, so retry starts with no answers; the new QuizAdapter gets this same
        // map object.
        answerMap.clear()
        updateData(quiz, answerMap, 0)
    }

    private fun setupQuiz(quiz: Quiz) {
        startQuiz(quiz)
    }

    private fun toAnswerMap(answers: Quiz.Answers): MutableMap<Long, Quiz.Answers.Answer> {
        return collectAnswers(answers)
    }

    private fun hideLoading() {
        showLoading2()
    }

    private fun onLoadingFinished(success: Boolean, e: Throwable?) {
        reportPageErrorOnce(success, e)
    }

    private fun onStarsResult(stars: Int) {
        showStars(stars)
    }

    /**
     * Switches to the results view and marks the quiz finished, which lets back presses through.
     */
    private fun showStars(stars: Int) {
        trackKey = "${quizId.id}-finish"
        finished = true
        // Gives the answer card the current answers so each cell can be coloured right or wrong.
        quizDetailAdapter.answers = answerMap
        var resStars = stars
        // Clamped to 1..3 so an asset exists: 0 stars plays star1.json, 5 plays star3.json.
        if (resStars < 1) {
            resStars = 1
        } else if (resStars > 3) {
            resStars = 3
        }

        binding.headerLayout.visibility = View.INVISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        // Posted so the animation starts after the visibility swap above.
        postToUi { playStarAnimation(resStars) }

        // The subtitle is parsed as HTML after formatting in the count of correct answers.
        binding.subtitleText.text =
            Html.fromHtml(resources.getString(R.string.quiz_subtitle, countCorrectAnswers()))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun backToMain(view: View) {
        // The footer that triggers this is only shown after a HigherVersionNeeded load error.
        val baseActivity = mBaseActivity
        if (baseActivity is MainActivity) {
            baseActivity.checkUpdate(false, true)
        }
    }

    private fun onRetryClick(view: View) {
        // Retry reuses the loaded quiz and clears all answers through startQuiz.
        trackKey = "${quizId.id}"
        startQuiz(quiz)
    }

    private fun playStarAnimation(stars: Int) {
        binding.scrollView.scrollTo(0, 0)
        // Images referenced by the animation JSON are loaded from the quiz/ assets folder.
        binding.animation.imageAssetsFolder = "quiz/"
        binding.animation.setAnimation("quiz/star$stars.json")
        binding.animation.playAnimation()
    }

    private fun updateProgress(view: View, position: Int) {
        binding.progressBar?.cur = position + 1
    }

    private fun showExitDialog() {
        //未完成闯关，不允许一键退出
        if (dialog == null) {
            dialog = BaseDialog.Builder()
                .setMessage(R.string.quiz_not_finish)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(R.string.cancel)
                .build()
        }
        showDialog(dialog, 1)
    }

    open fun readArguments() {
        requireArguments().apply {
            // Both parcelables are required; a missing "user_id" or "res_id" throws here.
            userId = getParcelable("user_id")!!
            quizId = getParcelable("res_id")!!
            sectionSeq = getInt(DATA_SEQ)
            trackKey = "${quizId.id}"
        }
    }

    /**
     * Keyed by answer.index; if two answers share an index, the later one wins.
     */
    private fun collectAnswers(answers: Quiz.Answers): MutableMap<Long, Quiz.Answers.Answer> {
        val result: MutableMap<Long, Quiz.Answers.Answer> = LinkedHashMap()
        for (i in 0 until answers.answers!!.size) {
            val answer = answers.answers!![i]
            result[answer.index] = answer
        }
        return result
    }

    /**
     * Output order follows questions, not the map. A question with no entry makes the !! throw a
     * NullPointerException, so callers wrap this in try/catch.
     */
    private fun collectAnswersInOrder(
        questions: List<Quiz.Question>, answerMap: Map<Long,
                Quiz.Answers.Answer>
    ): List<Quiz.Answers.Answer> {
        val answers = ArrayList<Quiz.Answers.Answer>()
        for (question in questions) {

            answers.add(answerMap[question.index]!!)
        }
        return answers
    }

    /**
     * A question counts as correct when the chosen label equals the label of the last option
     * flagged isAnswer.
     */
    private fun countCorrectAnswers(): Int {
        val answers = ArrayList<Quiz.Question>()
        for (question in quiz.questions) {
            val answerLabel = answerMap[question.index]?.label
            val trueLabel = question.options.lastOrNull { it.isAnswer }?.label
            if (answerLabel == trueLabel) {
                answers.add(question)
            }
        }
        return answers.size
    }

    companion object {
        const val DATA_SEQ = "section_seq"
    }

    /**
     * Supplies one QuestionView per question to the view flow, reusing convertView when it is
     * already a QuestionView.
     */
    internal class QuizAdapter(
        private val context: Context,
        private val quiz: Quiz,
        private val quizFragment: QuizFragment
    ) :
        BaseAdapter() {

        var review: Boolean = false
        var answers: Map<Long, Quiz.Answers.Answer> = LinkedHashMap()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        /**
         * -1 means no page is waiting to scroll to its top.
         */
        var pendingPosition: Int = -1

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val contentView: QuestionView = convertView as? QuestionView ?: QuestionView(context, null)
            contentView.review = review
            contentView.viewFlowSupport = quizFragment
            contentView.onOptionSelectListener = quizFragment
            contentView.bindQuestion(getItem(position), count)
            // Answers are looked up by getItemId, which is the question's index, the same key
            // answerMap uses.
            contentView.answer = answers[getItemId(position)]
            // A one-shot request: it is reset before returning so later rebinds don't scroll
            // again. The zero-delay post runs scrollToTop after the current pass.
            if (position == pendingPosition && pendingPosition != -1) {
                pendingPosition = -1
                return contentView.also { it.postDelayed({ it.scrollToTop() }, 0L) }
            }
            return contentView
        }

        override fun getItem(position: Int): Quiz.Question {
            return quiz.questions[position]
        }

        override fun getItemId(position: Int): Long {
            return getItem(position).index
        }

        override fun getCount(): Int {
            return quiz.questions.size
        }

    }

    /**
     * 答题卡适配器
     */
    internal class QuizDetailAdapter(
        context: Context,
        private val quiz: Quiz,
        private val onQuizDetailItemClickListener: OnQuizDetailItemClickListener
    ) :
        RecyclerView.Adapter<QuizDetailAdapter.QuizDetailViewHolder>() {

        private val inflater = LayoutInflater.from(context)
        private val context = context


        /**
         * The tag is the adapter position set in onBindViewHolder, not the question index.
         */
        private fun onItemClick(holder: QuizDetailViewHolder, view: View) {
            onQuizDetailItemClickListener.onQuizDetailItemClicked(holder.itemView.tag as Long)
        }

        override fun onBindViewHolder(holder: QuizDetailViewHolder, position: Int) {
            holder.itemView.tag = position.toLong()
            holder.titleView.text = "${position + 1}"

            val question = quiz.questions[position]
            // A match gets the blue style and any mismatch gets the red one; an unanswered
            // question is red whenever an answer option exists.
            val answerLabel = question.options.lastOrNull { it.isAnswer }?.label
            val userLabel = answers[question.index]?.label
            if (answerLabel == userLabel) {
                holder.titleView.setBackgroundResource(R.drawable.bg_ffffff_8dp_01a1ff)
                holder.titleView.setTextColor(context.resources.getColor(R.color.color_2D4AE9))
            } else {
                holder.titleView.setBackgroundResource(R.drawable.bg_ffffff_8dp_ff3f3f);
                holder.titleView.setTextColor(context.resources.getColor(R.color.white_1))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizDetailViewHolder {
            return QuizDetailViewHolder(
                inflater.inflate(
                    R.layout.option_item,
                    parent,
                    false
                )
            ).also { holder -> holder.itemView.setOnClickListener { this.onItemClick(holder, it) } }
        }

        override fun getItemCount(): Int {
            return quiz.questions.size
        }

        /**
         * Stays empty until showStars assigns answerMap, and each assignment redraws every cell.
         */
        var answers: Map<Long, Quiz.Answers.Answer> = LinkedHashMap<Long, Quiz.Answers.Answer>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        internal class QuizDetailViewHolder : RecyclerView.ViewHolder {
            val titleView: TextView

            constructor(view: View) : super(view) {
                titleView = view.findViewById(R.id.text)
            }
        }
    }

}
