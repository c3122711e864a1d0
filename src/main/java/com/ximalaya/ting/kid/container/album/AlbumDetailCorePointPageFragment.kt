/*
 * Shows a list of knowledge-point words as tag TextViews wrapped in a flexbox. newInstance puts
 * the word list and title into the arguments, onViewCreated reads them back, and populateTags
 * inflates one tag per word into the binding's flexbox. The binding exists only between
 * onCreateView and onDestroyView, so populateTags and requireBinding work only inside that window.
 */
package com.ximalaya.ting.kid.container.album

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.flexbox.FlexboxLayout
import com.ximalaya.ting.kid.R
import app.util4.ResourceUtils
import app.util4.withArguments
import databinding.AlbumDetailCorePointBinding

/**
 * 知识点
 */
class AlbumDetailCorePointPageFragment : Fragment() {
    /**
     * Null before onCreateView and after onDestroyView.
     */
    var binding: AlbumDetailCorePointBinding? = null

    var words: List<String> = emptyList()
    var title:String? = null

    @SuppressLint("InflateParams")
    fun populateTags() {
        val paddingVertical = ResourceUtils.getDimensionPixelSize(R.dimen.small_gap)
        val marginHorizontal = ResourceUtils.getDimensionPixelSize(R.dimen.tiny_gap2)
        val binding = requireBinding()

        // One TextView per word, in list order; an empty list adds nothing.
        for (word in words) {
            val tv = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_album_detail_features, null) as TextView
            // Words of up to 5 characters are centred, and words of 6 or more start-aligned.
            if (word.length < 6) {
                tv.gravity = Gravity.CENTER
            } else {
                tv.gravity = Gravity.START
            }
            tv.text = word
            // The same small_gap value pads all four sides.
            tv.setPadding(paddingVertical, paddingVertical, paddingVertical, paddingVertical)

            // The view is inflated with a null root, so it has no layout params until it is added;
            // addView gives it the flexbox's default params, which are then adjusted below.
            binding.flexboxLayout.addView(tv)
            val layoutParams = tv.layoutParams
            if (layoutParams is FlexboxLayout.LayoutParams) {
                layoutParams.setMargins(marginHorizontal, paddingVertical, marginHorizontal, paddingVertical)
                // When the title contains "成语", each tag gets flexGrow 1 and stretches to share
                // its row's spare space; a null title counts as not matching.
                val b = title?.contains("成语") ?: false
                if (b){
                    layoutParams.flexGrow = 1F
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AlbumDetailCorePointBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty word list and a null title.
        words = arguments?.getStringArray("word_list")?.toList() ?: emptyList()
        title = arguments?.getString("title")
        populateTags()
    }

    fun requireBinding(): AlbumDetailCorePointBinding {
        // Throws a NullPointerException if called outside the view's lifetime.
        return binding!!
    }

    companion object {

        fun newInstance(
            words: List<String>,
            title:String
        ): AlbumDetailCorePointPageFragment {
            // These keys must match the ones read back in onViewCreated.
            return AlbumDetailCorePointPageFragment().withArguments {
                putString("title", title)
                putStringArray("word_list", words.toTypedArray())
            }
        }
    }
}
