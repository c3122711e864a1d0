/*
 * Shows a bottom-anchored dialog for one knowledge card. The album, track and knowledge id travel
 * through the fragment arguments, are read back in onCreate, and loadData uses them to request
 * card info once the view exists. The first card in the response fills a type label, a grid that
 * pairs each name character with a pinyin token, and a content list. Tapping the speaker icon
 * plays the card's name TTS and reports the tap. The view binding lives only between onCreateView
 * and onDestroyView, where TTS is also stopped, so asynchronous results check the binding before
 * touching views.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeKnowledgePointContentAdapter
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeRecognizeRowAdapter
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.binding.DialogKnowledgePointInfoBinding
import kotlinx.coroutines.flow.launchIn
import tts.TtsPlayer
import app.util3.WindowUiHelper
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext

class PracticeKnowledgePointInfoDialog : CommonDialogFragment() {

    private var _binding: DialogKnowledgePointInfoBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, because
     * _binding is null outside that window.
     */
    private val binding: DialogKnowledgePointInfoBinding get() = checkNotNull(_binding)

    private var albumInfo: PracticeAlbumDetailsBasicInfo? = null
    private var trackInfo: PracticeAlbumTrackItem? = null
    /**
     * Stays null only when the fragment has no arguments; if arguments exist but lack the key,
     * getLong yields 0.
     */
    private var knowledgeId: Long? = null

    private var contentAdapter: PracticeKnowledgePointContentAdapter? = null

    /**
     * Set by showCard and read by the TTS click handler, so taps made before data arrives do
     * nothing.
     */
    private var card: PracticeKnowledgeCard? = null


    companion object {

        /**
         * Use this factory rather than the constructor: onCreate reads the three values back under
         * these same keys, and arguments are kept when the fragment is recreated.
         */
        fun newInstance(
            albumInfo: PracticeAlbumDetailsBasicInfo?,
            trackInfo: PracticeAlbumTrackItem?,
            knowledgeId: Long
        ): PracticeKnowledgePointInfoDialog {

            return PracticeKnowledgePointInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("key_album_detail", albumInfo)
                    putParcelable("key_track_detail", trackInfo)
                    putLong("arg_knowledge_id", knowledgeId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            albumInfo = it.getParcelable("key_album_detail")
            trackInfo = it.getParcelable("key_track_detail")
            knowledgeId = it.getLong("arg_knowledge_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = DialogKnowledgePointInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        val width: Int
        // Height is 80% of the screen height in every orientation; width is a fixed 400dp in
        // landscape and the full screen width otherwise. showRecognizeRow reads this getter again,
        // so the values are recomputed on each access.
        val height = (ScreenUtils.getScreenHeight() * 0.8).toInt()
        if (WindowUiHelper.isLandscape(activity)) {
            width = BaseUtil.dp2px(TingApplication.getInstance(), 400)
        } else {
            width = ScreenUtils.getScreenWidth()
        }
        return ViewGroup.LayoutParams(width, height)
    }

    override val gravity: Int
        get() {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops any TTS started from the speaker icon so playback does not outlive the dialog's
        // view.
        TtsPlayer.stop()
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()

        // Runs after the binding exists because results are written straight into binding views.
        loadData()
    }

    private fun bindClickListeners() {

        binding.firstVoiceIv.setOnClickListener {
            onPlayTtsClick(it)
        }
    }

    private fun onPlayTtsClick(view: View) {
        // Does nothing until a loaded card has a name TTS value; the speaker view and an animation
        // drawable are passed to the player along with it.
        card?.knowledgeNameTts?.let {
            TtsPlayer.play(binding.firstVoiceIv, it, R.drawable.baby_artist_drawable_speaker_anim_list)

            PracticeAlbumTracker.trackKnowledgeActionTap(
                albumInfo, trackInfo,
                card?.knowledgeId?.toString(),
                card?.knowledgeName,
                card?.knowledgeTypeName,
                "播放TTS语音"
            )
        }
    }

    fun loadData() {
        // Makes no request when album or track info is missing; knowledgeId is passed even if
        // null. The flow is collected in lifecycleScope with caching off, so each view creation
        // fetches again.
        albumInfo?.let { album ->
            trackInfo?.let { track ->
                FlowApi.getPracticeKnowledgeCardInfo(
                    albumId = album.albumId,
                    recordId = track.recordId,
                    knowledgeId = knowledgeId,
                    useCache = false
                )
                    .doOnNext {
                        // A result can arrive after onDestroyView cleared the binding; returning
                        // here avoids the checkNotNull failure in binding.
                        if (_binding == null) return@doOnNext

                        // Only the first card is shown; a null or empty card list leaves the views
                        // unchanged.
                        val card = it.data?.cards?.firstOrNull()
                        card?.let {
                            showCard(it)
                        }
                    }
                    .doOnError {

                    }
                    .launchIn(lifecycleScope)
                    .start()
            }
        }
    }

    private fun showCard(card: PracticeKnowledgeCard) {

        this.card = card

        binding.knowledgeTypeTv.text = card.knowledgeTypeName

        showRecognizeRow(card)

        val content = card.content
        if (!content.isNullOrEmpty()) {
            // Runs over the content list before it is handed to a new adapter that is built with
            // the album, the track and this card.
            PracticeKnowledgePointContentAdapter.updateTitleVisibility(content)
            contentAdapter = PracticeKnowledgePointContentAdapter(albumInfo, trackInfo, this.card)
            contentAdapter?.setList(content)
            binding.contentRv.layoutManager = LinearLayoutManager(requireContext())
            binding.contentRv.adapter = contentAdapter
            binding.contentRv.visibility = View.VISIBLE
        } else {
            // Null or empty content hides the list entirely.
            binding.contentRv.visibility = View.GONE
        }
    }

    private fun showRecognizeRow(card: PracticeKnowledgeCard) {

        val pairs = ArrayList<Pair<Char, String>>()


        // Padding commas and then removing every space leaves the name without spaces, with each
        // comma kept as its own character, e.g. "a b,c" becomes "ab,c".
        val chars = (card.knowledgeName ?: "").replace("，", " ， ")
            .replace(",", " , ")
            .replace(" ", "")

        // Commas become separate tokens, so "da,xiao" splits into [da, ",", xiao], lining up with
        // the comma character at the same index in chars.
        val pinyinSplits = card.knowledgePinyin?.replace(",", " , ")
            ?.replace("，", " ， ")
            ?.split(" ")
            ?.filter {
                it.isNotBlank()
            } ?: emptyList()


        // An empty name leaves recognizeContentRv without an adapter.
        if (chars.isEmpty()) return

        var pinyinStartIndex = 0

        // Pairs by position: character i gets token i, or an empty string when pinyin runs short;
        // extra tokens are ignored.
        chars.forEachIndexed { index, c ->

            val pinyin = pinyinSplits.getOrElse(pinyinStartIndex) {
                ""
            }

            pairs.add(c to pinyin)

            pinyinStartIndex++
        }

        // rows of at most six characters each
        val data = if (pairs.size > 6) pairs.chunked(6) else listOf(pairs)

        // Rows are sized from the dialog width computed in windowLayoutParams, not from the
        // view's measured width.
        val adapter = PracticeRecognizeRowAdapter(windowLayoutParams.width)
        // With fewer than six characters the row width matches the count, e.g. 4 characters give
        // one row of 4, while 14 give rows of 6, 6 and 2 at six per row.
        adapter.setCharsPerRow(minOf(pairs.size, 6))
        adapter.setList(data)


        binding.recognizeContentRv.layoutManager = LinearLayoutManager(requireContext())
        binding.recognizeContentRv.adapter = adapter
    }

    fun showIn(fragmentManager: FragmentManager) {
        show(fragmentManager, "PracticeKnowledgePointInfoDialog")
    }
}
