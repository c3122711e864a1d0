/*
 * Shows a paged feed of text-and-image posts for a live room, either as one row per post or as a
 * three-column grid of all their images, sorted by createTime newest or oldest first. Data arrives
 * through requestData, which fetches page 0 first and then, on load-more, lower page numbers that
 * are appended. It also arrives through pushed new and deleted posts, and through config changes
 * that reload the host avatar. Every path ends in updateDataModel, which stores the shared
 * lpDataModel, converts HTML once per item and re-renders with updateOrderView or
 * updateReverseOrderView according to isReverseOrder and isLinear. Those renderers reuse the
 * current adapter when its type matches the layout and build a new one otherwise.
 * updateViewHasDataOrNot switches between the list and the empty state and enables load-more only
 * when there is data.
 */
package com.baijiayun.liveuibase.graphiclive

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentGraphicLiveBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemGridGraphicContentBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemLinearGraphicContentBinding
import com.google.android.flexbox.FlexboxLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

class GraphicLiveFragment : BasePadFragment() {

    /**
     * Only one page request is kept; a new request disposes the previous one, so a stale response
     * cannot be applied after a newer one.
     */
    private var disposeOfRequestContentList: Disposable? = null
    /**
     * Avatar for every row in the list layout; it is set in init before any rendering and is
     * replaced by the host avatar bitmap once Glide loads it.
     */
    lateinit var defaultDrawable: Drawable
    var disposableOfConfigChange: Disposable? = null
    var disposableOfNewMessage: Disposable? = null
    var disposableOfDeleteMessage: Disposable? = null

    /**
     * Page number reported by the page-0 response; reset to 0 when the view is destroyed.
     */
    private var maxPage: Int = 0
    /**
     * true renders newest first, false oldest first; the click handlers read the flag before
     * flipping it, so it always matches what is on screen.
     */
    private var isReverseOrder: Boolean = true
    /**
     * true shows one row per post, false the image grid.
     */
    private var isLinear: Boolean = true
    /**
     * Accumulated posts plus the lowest page loaded so far; it is not cleared in onDestroyView, so
     * a recreated view renders it at once in init.
     */
    private var lpDataModel: LPGraphicLiveDataModel? = null
    /**
     * Compared by identity rather than equals, so each model object has its HTML converted exactly
     * once, even when another object has equal fields; a second pass would reinterpret text that
     * the first pass had already unescaped.
     */
    private val convertedContents: MutableSet<LPGraphicLiveContentModel> = Collections.newSetFromMap(IdentityHashMap())
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    var binding: BjyBaseFragmentGraphicLiveBinding? = null

    /**
     * Flattens every post's imageUrls in list order; for example, posts with 2 and 3 images give 5
     * URLs, the first two from the first post.
     */
    private fun getImageUrls(list: List<LPGraphicLiveContentModel>): List<String> {
        val urls = ArrayList<String>()
        list.forEach { model -> urls.addAll(model.imageUrls) }
        return urls
    }

    /**
     * Page 0 replaces the whole model; any other page is appended to the existing list, and its
     * page number becomes the new lowest loaded page, which the load-more listener then
     * decrements.
     */
    private fun requestData(page: Int = 0) {
        disposeOfRequestContentList?.dispose()
        disposeOfRequestContentList = routerViewModel.liveRoom.liveEEVM
            .requestGraphicLiveData(page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                binding?.let {
                    // Ends the load-more spinner as successful on any response, including the
                    // page-0 one.
                    if (it.smartRefreshLayout != null) {
                        it.smartRefreshLayout?.finishLoadMore(true)
                    }
                }
                if (page == 0) {
                    maxPage = model.page
                    updateDataModel(model)
                } else {
                    // Recording the page just loaded makes the next load-more ask for the one
                    // below it.
                    lpDataModel?.page = model.page
                    if (lpDataModel?.list == null) {
                        lpDataModel?.list = ArrayList()
                    }
                    lpDataModel?.list?.addAll(model.list)
                    lpDataModel?.let { lpModel -> updateDataModel(lpModel) }
                }
            }, {
                // On failure the spinner ends as failed and lpDataModel is left unchanged.
                it.printStackTrace()
                showToastMessage("加载失败")
                binding?.let {
                    if (it.smartRefreshLayout != null) {
                        it.smartRefreshLayout?.finishLoadMore(false)
                    }
                }
            })
    }

    override fun getLayoutId() = R.layout.bjy_base_fragment_graphic_live

    override fun init(view: View) {
        binding = BjyBaseFragmentGraphicLiveBinding.bind(view)
        defaultDrawable = ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_live_default_avatar)!!
        // Starts the async avatar load; its callback re-renders only if data has already arrived
        // by then.
        updateAvatarDrawable()
        binding?.let {
            // Renders the opposite of the current order first and flips isReverseOrder afterwards,
            // because the renderers read isLinear but not isReverseOrder.
            it.sequenceIv.setOnClickListener {
                if (isReverseOrder)
                    updateOrderView(lpDataModel?.list)
                else {
                    updateReverseOrderView(lpDataModel?.list)
                }
                isReverseOrder = !isReverseOrder
            }
            it.placeIv.setOnClickListener {
                // Sorts in the order currently shown so the layout switch keeps it: descending
                // createTime when isReverseOrder is true, ascending otherwise.
                var list = if (isReverseOrder) lpDataModel?.list?.sortedWith { o1, o2 -> (simpleDateFormat.parse(o2.createTime)!!.time.compareTo(simpleDateFormat.parse(o1.createTime)!!.time)) }
                else lpDataModel?.list?.sortedWith { o1, o2 -> (simpleDateFormat.parse(o1.createTime)!!.time.compareTo(simpleDateFormat.parse(o2.createTime)!!.time)) }
                // The layout is currently linear, so a grid is built; a new adapter is always
                // created on this path.
                if (isLinear) {
                    updateGridImageView(list)
                } else {
                    updateLinearGraphicView(list)
                }
                isLinear = !isLinear
            }
            // Paints the initial state from the current flags; with no data yet this shows the
            // empty view and disables load-more.
            if (isReverseOrder)
                updateReverseOrderView(lpDataModel?.list)
            else {
                updateOrderView(lpDataModel?.list)
            }
            // Posting defers the first page-0 request until the recycler's message queue runs it,
            // after init has returned.
            it.graphicContentRecycler.post {
                requestData()
            }
            // Only pulling up to load older pages is supported; pull-to-refresh is off.
            it.smartRefreshLayout.setEnableRefresh(false)
            it.smartRefreshLayout.setOnLoadMoreListener { _ ->
                lpDataModel?.let { model ->
                    // Loading more walks back one page at a time until page 1
                    var page = model.page
                    // Page 1 is treated as the oldest page, so nothing more is requested; with
                    // model.page 3, for example, the next load asks for page 2.
                    if (page == 1) {
                        showToastMessage("无法加载更多")
                        it.smartRefreshLayout?.finishLoadMore(false)
                    } else {
                        requestData(page - 1)
                    }
                    // Turns load-more off while a request is in flight; updateViewHasDataOrNot
                    // turns it back on when a response renders a non-empty list.
                    it.smartRefreshLayout.setEnableLoadMore(false)
                }
            }
        }
    }

    private fun updateAvatarDrawable() {
        Glide.with(contextReference)
            .asBitmap()
            .load(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostAvatarUrl)
            .into(object : SimpleTarget<Bitmap>() {
                // The data is refreshed only when Glide passes no error drawable, and
                // defaultDrawable then stays as it was.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (errorDrawable == null) {
                        updateDataWhetherLoadSuccessful()
                    }
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Wrapping the bitmap with the context's resources lets rows show the host
                    // avatar on the next render.
                    defaultDrawable = BitmapDrawable(this@GraphicLiveFragment.contextReference.resources, resource)
                    updateDataWhetherLoadSuccessful()
                }

                fun updateDataWhetherLoadSuccessful() {
                    // Acts only when the config status is 1; if no model exists yet it does
                    // nothing, and the request posted from init supplies the data.
                    if (routerViewModel.liveRoom.liveEEVM.graphicConfig.status == 1) {
                        lpDataModel?.let {
                            // An empty list triggers a fresh page-0 load; otherwise the feed is
                            // re-rendered so rows pick up the new avatar.
                            if (lpDataModel?.list.isNullOrEmpty()) {
                                requestData()
                            } else
                                updateDataModel(it)
                        }
                    }
                }
            })
    }

    override fun observeActions() {
        super.observeActions()
        // Stores the new config on roomInfo and reloads the avatar, which in turn re-renders or
        // reloads data as updateDataWhetherLoadSuccessful decides.
        disposableOfConfigChange = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveConfigChange
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                routerViewModel.liveRoom.roomInfo.graphicLiveConfig = it
                updateAvatarDrawable()
            }) { it.printStackTrace() }

        disposableOfNewMessage = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveNewMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                if (lpDataModel == null) {
                    // A push that arrives before any page has loaded creates a model at page 1, so
                    // load-more will report that nothing older exists.
                    lpDataModel = LPGraphicLiveDataModel()
                    lpDataModel?.apply {
                        page = 1
                    }
                }
                lpDataModel?.apply {
                    if (list == null)
                        list = ArrayList()
                    // Inserted at the front; the display order still comes from the createTime
                    // sort in the renderers.
                    list?.add(0, model)
                    updateDataModel(this)
                }
            }) { it.printStackTrace() }

        disposableOfDeleteMessage = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveDeleteMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                lpDataModel?.apply {
                    list?.let {
                        // An empty list returns without re-rendering; a null list skips the search
                        // but still re-renders.
                        if (it.isEmpty()) return@subscribe
                        // Removes only the first post with the matching graphicId. Leaving the
                        // loop right after the removal avoids further iteration over a modified
                        // list, which ArrayList would reject with ConcurrentModificationException.
                        run {
                            for (item in it) {
                                if (item.graphicId == model.graphicId) {
                                    it.remove(item)
                                    return@run
                                }
                            }
                        }
                    }
                    // Re-renders even when no post matched.
                    updateDataModel(this)
                }
            }) { it.printStackTrace() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every subscription and resets the layout flags to their initial values;
        // lpDataModel and convertedContents are kept.
        RxUtils.dispose(disposeOfRequestContentList)
        RxUtils.dispose(disposableOfConfigChange)
        RxUtils.dispose(disposableOfNewMessage)
        RxUtils.dispose(disposableOfDeleteMessage)
        isLinear = true
        isReverseOrder = true
        maxPage = 0
        // With binding cleared, late callbacks skip view work, since each of them goes through
        // binding?.let.
        binding = null
    }

    /**
     * Item content is turned into plain text in place, once per item; items converted on an
     * earlier update are left as they are.
     */
    fun updateDataModel(lpDataModel: LPGraphicLiveDataModel) {
        // Callers pass either a fresh page-0 model or the existing lpDataModel after mutating it,
        // so this field stays the single source the click handlers sort from.
        this.lpDataModel = lpDataModel
        this.lpDataModel?.list?.forEach {
            if (convertedContents.add(it)) {
                it.content = Html.fromHtml(it.content).toString()
            }
        }
        // Re-renders in the current order; the choice between list and grid is made inside by
        // isLinear.
        if (isReverseOrder)
            updateReverseOrderView(lpDataModel.list)
        else {
            updateOrderView(lpDataModel.list)
        }
    }

    /**
     * Always builds a new grid adapter over the flattened URLs, three cells per row, so the image
     * count, not the post count, sets the grid size.
     */
    private fun updateGridImageView(imageList: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.placeIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_nine_grid))
            it.placeTv.text = getString(R.string.bjy_base_graphic_live_grid_layout)
            // true for a null or empty list; the action then never runs, which is why imageList!!
            // inside it cannot fail.
            var updateViewFlog = imageList?.isEmpty() ?: true
            updateViewHasDataOrNot(updateViewFlog) {
                var urls = getImageUrls(imageList!!)
                it.graphicContentRecycler.adapter = GraphicLiveGridAdapter(contextReference, urls)
                it.graphicContentRecycler.layoutManager = GridLayoutManager(contextReference, 3)
            }
        }
    }

    /**
     * Always builds a new list adapter; an empty hostNickname falls back to the generic publisher
     * string.
     */
    private fun updateLinearGraphicView(imageList: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.placeIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_linear_layout))
            it.placeTv.text = getString(R.string.bjy_base_graphic_live_linear_layout)
            var updateViewFlog = imageList?.isEmpty() ?: true
            updateViewHasDataOrNot(updateViewFlog) {
                it.graphicContentRecycler.apply {
                    adapter = GraphicLiveLinearAdapter(
                        contextReference,
                        if (TextUtils.isEmpty(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname))
                            getString(R.string.bjy_base_graphic_live_item_publisher)
                        else routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname,
                        defaultDrawable,
                        imageList!!
                    )
                    layoutManager = LinearLayoutManager(contextReference)
                }
            }
        }
    }

    /**
     * Sorts ascending by parsed createTime, so posts at 10:00 and 09:00 show 09:00 first. It then
     * refills the matching adapter in place or builds a new one.
     */
    private fun updateOrderView(myList: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.sequenceIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_order))
            it.sequenceTv.text = getString(R.string.bjy_base_graphic_live_order)
            var updateViewFlog = myList?.isEmpty() ?: true
            updateViewHasDataOrNot(updateViewFlog) {
                // SimpleDateFormat.parse throws ParseException when createTime does not match the
                // pattern.
                var list = myList?.sortedWith { o1, o2 -> (simpleDateFormat.parse(o1.createTime)!!.time.compareTo(simpleDateFormat.parse(o2.createTime)!!.time)) }
                if (isLinear) {
                    // Only the two adapter types are ever set, so "not null and not grid" means
                    // the list adapter is in place and can be refilled without rebuilding.
                    if (it.graphicContentRecycler.adapter != null && it.graphicContentRecycler.adapter !is GraphicLiveGridAdapter) {
                        (it.graphicContentRecycler.adapter as GraphicLiveLinearAdapter).setContentModels(
                            list!!,
                            if (TextUtils.isEmpty(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname))
                                getString(R.string.bjy_base_graphic_live_item_publisher)
                            else routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname, defaultDrawable
                        )

                    } else {
                        // There is no adapter yet, or the grid one is showing, so a list adapter
                        // is built.
                        updateLinearGraphicView(list)
                    }
                } else {
                    // Same check for grid mode: the grid adapter is reused with a freshly
                    // flattened URL list.
                    if (it.graphicContentRecycler.adapter != null && it.graphicContentRecycler.adapter !is GraphicLiveLinearAdapter) {
                        var urls = getImageUrls(list!!)
                        (it.graphicContentRecycler.adapter as GraphicLiveGridAdapter).setUrls(urls)
                    } else {
                        updateGridImageView(list)
                    }
                }
            }
        }
    }

    /**
     * Same flow as updateOrderView with the comparison reversed, so a 10:00 post shows before a
     * 09:00 one.
     */
    private fun updateReverseOrderView(myList: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.sequenceIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_reverse_order))
            it.sequenceTv.text = getString(R.string.bjy_base_graphic_live_reverse_order)
            var updateViewFlog = myList?.isEmpty() ?: true
            updateViewHasDataOrNot(updateViewFlog) {
                var list = myList?.sortedWith { o1, o2 -> (simpleDateFormat.parse(o2.createTime)!!.time.compareTo(simpleDateFormat.parse(o1.createTime)!!.time)) }
                if (isLinear) {
                    if (it.graphicContentRecycler.adapter != null && it.graphicContentRecycler.adapter !is GraphicLiveGridAdapter) {
                        (it.graphicContentRecycler.adapter as GraphicLiveLinearAdapter).setContentModels(
                            list!!,
                            if (TextUtils.isEmpty(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname))
                                getString(R.string.bjy_base_graphic_live_item_publisher)
                            else routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname, defaultDrawable
                        )

                    } else {
                        updateLinearGraphicView(list)
                    }
                } else {
                    if (it.graphicContentRecycler.adapter != null && it.graphicContentRecycler.adapter !is GraphicLiveLinearAdapter) {
                        var urls = getImageUrls(list!!)
                        (it.graphicContentRecycler.adapter as GraphicLiveGridAdapter).setUrls(urls)
                    } else {
                        updateGridImageView(list)
                    }
                }
            }
        }
    }

    private fun updateViewHasDataOrNot(updateViewFlog: Boolean, action: () -> Unit = {}) {
        binding?.let {
            if (updateViewFlog) {
                it.graphicContentRecycler.visibility = View.GONE
                it.graphicNoContentIv.visibility = View.VISIBLE
                it.graphicNoContentTv.visibility = View.VISIBLE
                // The empty state disables load-more, so an empty screen cannot ask for older
                // pages.
                it.smartRefreshLayout.setEnableLoadMore(false)
            } else {
                it.graphicContentRecycler.visibility = View.VISIBLE
                it.graphicNoContentIv.visibility = View.GONE
                it.graphicNoContentTv.visibility = View.GONE
                // The action runs before load-more is re-enabled, so the adapter is in place
                // before the user can trigger another load.
                action()
                it.smartRefreshLayout.setEnableLoadMore(true)
            }
        }
    }

    /**
     * One row per post sharing the host name and avatar; a post's images are laid out inside the
     * row's FlexboxLayout.
     */
    inner class GraphicLiveLinearAdapter constructor(
        private val context: Context,
        private var hostNickname: String,
        private var hostAvatar: Drawable,
        private var list: List<LPGraphicLiveContentModel>
    ) : RecyclerView.Adapter<GraphicLiveLinearAdapter.GraphicViewHolder>() {

        /**
         * Shown while a post image loads and when it fails to load.
         */
        private val placeHolderDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.common_crop_image_placeholder)

        override fun getItemCount() = list.size

        inner class GraphicViewHolder(val binding: BjyBaseItemLinearGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Replaces list, name and avatar together and redraws every row.
         */
        fun setContentModels(models: List<LPGraphicLiveContentModel>,
                             name: String,
                             avatar: Drawable) {
            this.list = models
            this.hostNickname = name
            this.hostAvatar = avatar
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: GraphicViewHolder, i: Int) {
            val item = list[i]
            holder.binding.itemPublisherAvatar.setImageDrawable(hostAvatar)
            holder.binding.itemPublisherName.text = hostNickname
            holder.binding.itemPublishTime.text = item.createTime
            holder.binding.itemPublishContent.text = item.content
            // Rows are recycled, so images left from the post previously bound to this holder are
            // removed first.
            holder.binding.flexboxLayout.removeAllViews()
            if (item.imageUrls != null && !item.imageUrls.isNullOrEmpty()) {
                for (i in item.imageUrls.indices) {
                    // Inflated without a parent because the size comes from the FlexboxLayout
                    // params passed to addView.
                    val imageFilterView: ImageView = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, null) as ImageFilterView
                    val options = RequestOptions()
                        .placeholder(placeHolderDrawable)
                        .error(placeHolderDrawable)
                    Glide.with(context).load(item.imageUrls[i]).apply(options).into(imageFilterView)
                    // Opens the viewer on this post's images only, starting at the tapped one.
                    imageFilterView.setOnClickListener { showDialogFragment(PictureWatcherFragment.newInstance(item.imageUrls, i, false)) }
                    val itemSide = context.resources.getDimension(R.dimen.bjy_base_graphic_pic_side).toInt()
                    val layoutParams = FlexboxLayout.LayoutParams(itemSide, itemSide)
                    // Assigns one order value per group of three images: indices 0–2 get order 1,
                    // 3–5 get order 2 and 6 gets order 3.
                    layoutParams.order = i / 3 + 1
                    holder.binding.flexboxLayout.addView(imageFilterView, layoutParams)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): GraphicViewHolder {
            val bindView = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_linear_graphic_content, parent, false)
            return GraphicViewHolder(BjyBaseItemLinearGraphicContentBinding.bind(bindView))
        }
    }

    /**
     * Flat grid of image URLs gathered from all posts.
     */
    inner class GraphicLiveGridAdapter constructor(
        private val context: Context,
        private var list: List<String>
    ) : RecyclerView.Adapter<GraphicLiveGridAdapter.GridViewHolder>() {

        override fun getItemCount() = list.size


        /**
         * Swaps in the new URL list and redraws all cells.
         */
        fun setUrls(urls: List<String>) {
            list = urls
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: GridViewHolder, i: Int) {
            // The listener is set on every bind because holders are reused at other positions. The
            // viewer gets the full flat list, so it can page across images from different posts.
            holder.itemView.setOnClickListener { showDialogFragment(PictureWatcherFragment.newInstance(list, i, false))}
            Glide.with(context).load(list[i]).into(holder.binding.itemGraphicIv)

        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): GridViewHolder {
           val bindView = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, parent, false)
            return GridViewHolder(BjyBaseItemGridGraphicContentBinding.bind(bindView))
        }

        inner class GridViewHolder(val binding: BjyBaseItemGridGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)
    }


}
