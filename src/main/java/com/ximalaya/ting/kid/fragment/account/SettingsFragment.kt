/*
 * Runs the settings screen: it builds a view binding from the inflated layout, routes every row
 * and toggle click through one listener that branches on view id, and keeps the account rows in
 * step with login state. onCreateView looks up each required view and builds the binding before
 * calling super, then onViewCreated fetches ConfigService, registers the account and children
 * listeners, caches views, attaches click handlers, fills toggles and texts and calls
 * updateAccountViews. The logout, clear-cache and parent-verification dialogs are created lazily
 * and kept in fields. onDialogClick tells the dialogs apart by comparing the fragment it receives
 * with those fields, and it acts only on the positive button. onDestroyView unregisters both
 * listeners and releases the share popup.
 */
package com.ximalaya.ting.kid.fragment.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.live.ui.R
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.adapter.ChildAdapter
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.fragment.PrivacyFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.listener.OnItemClickListener
import com.ximalaya.ting.kid.passport.PassportService
import com.ximalaya.ting.kid.service.ConfigService
import com.ximalaya.ting.kid.widget.InnerListDivider
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import com.ximalaya.ting.kid.widget.dialog.baby.BabyAddDialog
import com.youzan.androidsdk.YouzanSDK
import java.io.File
import app.common.outline.helper.OutlineHelper
import app.util2.PreferenceStore
import app.click.ClickDebounceListener as ClickListenerWrapper
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.core.kid.main.databinding.SettingsBinding
import app.navigation.Navigator
import app.core.kid.main.ui.settings.BabyAddCallback
import app.core.kid.main.ui.settings.ParentVerityCallback
import app.core.kid.main.ui.settings.VersionLongClickListener
import app.util3.CacheUtils
import app.playlist.SharePopup
import app.share.ShareContentBuilder
import app.util3.FileHelper
import app.util4.LogUtil as Logger
import app.selberen.SelbeRenManager

/**
 * As BaseDialogFragmentCallback it receives the dialog callbacks below, and only onDialogClick
 * does any work.
 */
class SettingsFragment : PlayerCtlFragment(), BaseDialogFragmentCallback {

    /**
     * Built on the first share click and reused after that; onDestroyView releases it and sets it
     * back to null, so a recreated view builds a fresh popup.
     */
    var shareDialog: SharePopup? = null
    /**
     * One instance is reused across clicks, and each click gives it a new verify callback that
     * carries the id of the view that was tapped.
     */
    var parentVerityDialog: ParentVerityDialog? = null

    /**
     * These are created once and then reused, and onDialogClick matches on these exact references,
     * so replacing them while one is showing would make its button clicks do nothing.
     */
    var logoutDialog: BaseDialog? = null
    var clearCacheDialog: BaseDialog? = null

    /**
     * Registered in onViewCreated and removed in onDestroyView. The refresh goes through
     * postToUiHandler with no delay rather than changing views inside the callback.
     */
    var childrenListener: ChildrenListener = object : ChildrenListener {
        override fun onChildrenChanged() {
            postToUiHandler(Runnable { updateAccountViews() }, 0)
        }
    }

    /**
     * Only onAccountChanged refreshes the views; onAccountStateChanged is ignored.
     */
    var accountListener: AccountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUiHandler(Runnable { updateAccountViews() }, 0)
        }

        override fun onAccountStateChanged() {
            // do nothing
        }
    }

    /**
     * One dispatcher serves every clickable view on the screen, and each view wraps it in its own
     * ClickListenerWrapper. The click is reported to PluginAgent first, then the branch is picked
     * by view id. An id with no branch does nothing.
     */
    var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            PluginAgent.click(view)
            val id = view.id
            when (id) {
                // Two entry ids share this branch. A logged-in user must pass the parent
                // verification dialog, whose callback gets the tapped id so it knows which entry
                // to continue with. A logged-out user is sent to login.
                2131362593, 2131364303 -> {
                    if (getAccountService().hasLogin()) {
                        if (parentVerityDialog == null) {
                            parentVerityDialog = ParentVerityDialog()
                        } else {
                            // The old callback is cleared before the new one is attached to the
                            // reused dialog.
                            parentVerityDialog!!.setVerifyListener(null)
                        }
                        parentVerityDialog!!.setVerifyListener(ParentVerityCallback(
                                this@SettingsFragment, id))
                        // The request codes are 1 for logout, 2 for clear cache and 3 for
                        // verification.
                        showDialog(parentVerityDialog, 3)
                    } else {
                        Navigator.openLogin(false, false, false)
                    }
                }
                2131362662 -> {
                    // The cast throws ClassCastException if the fragment's context is not a
                    // KidActivity.
                    Navigator.openClause(context as KidActivity)
                }
                2131362664 -> {
                    BabyAddDialog.show(
                        mBaseActivity,
                        BabyAddCallback(
                            this@SettingsFragment
                        )
                    )
                }
                2131362665 -> {
                    // Opens the user protocol URL supplied by the account service, with a title
                    // string for the page.
                    Navigator.openWebPage(
                        mBaseActivity,
                        getAccountService().userProtocol,
                        getString(R.string.string_7f12089e)
                    )
                }
                2131362675 -> {
                    // Only uncertified users start certification, and only when the host activity
                    // is a MainActivity; with any other activity the safe cast makes this branch
                    // do nothing. Certified users just get a toast.
                    if (!getUserState().certification.isCertified) {
                        (mBaseActivity as? MainActivity)?.startCertification(
                            false,
                            true
                        )
                    } else {
                        showToast(R.string.string_7f12094b)
                    }
                }
                2131362678 -> {
                    // The confirmation dialog is built on the first tap only, from a bundle of
                    // message, positive and negative button string ids.
                    if (clearCacheDialog == null) {
                        val bundle = OutlineHelper.createIntBundle(
                            "message", R.string.string_7f1209c0, "positive_button", R.string.confirm
                        )
                        bundle.putInt("negative_button", com.baijiayun.groupclassui.R.string.cancel)
                        // cancelable is the constant false, so the null check always passes and
                        // the dialog is always made non-cancelable.
                        val cancelable: Boolean? = false
                        val dialog = OutlineHelper.createDialog(bundle)
                        if (cancelable != null) {
                            dialog.isCancelable = false
                        }
                        clearCacheDialog = dialog
                    }
                    // The result comes back through onDialogClick, which compares the fragment
                    // with clearCacheDialog.
                    showDialog(clearCacheDialog, 2)
                }
                2131362686 -> {
                    Navigator.openAboutUs(mBaseActivity)
                }
                2131362692 -> {
                    Navigator.openFeedback(mBaseActivity as KidActivity)
                }
                2131362708 -> {
                    Navigator.openLogin(false, false, false)
                }
                2131362709 -> {
                    // Same lazy pattern as the clear-cache dialog, with a different message and
                    // positive button; its positive click performs the logout in onDialogClick.
                    if (logoutDialog == null) {
                        val bundle = OutlineHelper.createIntBundle(
                            "message", R.string.string_7f1209db, "positive_button", R.string.string_7f120780
                        )
                        bundle.putInt("negative_button", com.baijiayun.groupclassui.R.string.cancel)
                        val cancelable: Boolean? = false
                        val dialog = OutlineHelper.createDialog(bundle)
                        if (cancelable != null) {
                            dialog.isCancelable = false
                        }
                        logoutDialog = dialog
                    }
                    showDialog(
                        logoutDialog,
                        1
                    )
                }
                2131362724 -> {
                    // The config flag defaults to true when absent. True opens the "/privacy"
                    // Flutter route, false starts PrivacyFragment on the current top activity.
                    if (ConfigManager.getBoolOrDefault("PrivacyPageUseFlutter", true)) {
                        Navigator.openFlutterPage(mBaseActivity as KidActivity, "/privacy")
                    } else {
                        Navigator.getTopActivity().startFragment(
                            Intent(Navigator.getAppContext(), PrivacyFragment::class.java)
                        )
                    }
                }
                2131362729 -> {
                    // The share popup and its content are set up once. Later clicks redisplay the
                    // same instance, which is released in onDestroyView.
                    if (shareDialog == null) {
                        val dialog = SharePopup(mBaseActivity)
                        shareDialog = dialog
                        // The share link comes from the account service at the moment the popup is
                        // first built, and is kept for the life of that popup.
                        val appShareUrl = getAccountService()
                            .appShareUrl
                        val title = getString(R.string.string_7f1208db)
                        val description = getString(R.string.string_7f1208d9)
                        val thumb: Any = 2131233015
                        // A web page share (type 3). The builder fills the shared title from
                        // description() and the shared description from extraText().
                        val shareContent = ShareContentBuilder.newWebPageBuilder().linkUrl(appShareUrl)
                        // thumb is declared as Any so the one branch matching its runtime type
                        // fills the matching thumbnail. Any other type throws.
                        when (thumb) {
                            is ByteArray -> shareContent.thumbBytes(thumb)
                            is Int -> shareContent.thumbResId(thumb)
                            is String -> shareContent.thumbUrl(thumb)
                            else -> throw IllegalArgumentException("thumbData not support, value=$thumb")
                        }
                        shareContent.description(title).extraText(description).extInfo("share_app")
                        dialog.setShareHandler(shareContent.build())
                    }
                    // Runs on every tap, showing either the popup just built or the one kept from
                    // before.
                    shareDialog!!.showInPlace()
                }
                2131365275 -> {
                    // ToggleButton flips its checked state before OnClickListener runs, so
                    // isChecked is already the new value. For example, tapping an unchecked toggle
                    // stores true.
                    configService.putBoolean("KEY_ALLOW_MOBILE_DATA", mobileDataToggle.isChecked)
                }
                2131365276 -> {
                    configService.putBoolean("KEY_ALLOW_DOWNLOAD_DATA", downloadDataToggle.isChecked)
                }
                2131365278 -> {
                    configService.putBoolean("KEY_CONTINUE_BREAKING_LISTENING", breakingListenToggle.isChecked)
                }
                2131365285 -> {
                    // Preview mode is saved through the account service rather than ConfigService;
                    // updateAccountViews reads it back from there.
                    getAccountService().setPreviewModeEnabled(previewModeToggle.isChecked)
                }
                // Both account id views copy the id. The preference gate defaults to true. Copying
                // also requires login, and each of the three outcomes shows its own toast.
                2131366031, 2131366074 -> {
                    if (PreferenceStore.getPreferences().getBoolean(
                            "key_clipboard_enabled",
                            true
                        )
                    ) {
                        if (getAccountService().hasLogin()) {
                            // Concatenating with an empty string turns the id into text, so id
                            // 12345 becomes the clip "12345". The clip is given a null label.
                            val value =
                                "" + getAccountService().currentAccount.id
                            (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                                ClipData.newPlainText(null, value)
                            )
                            showToast(R.string.string_7f1209c5)
                        } else {
                            showToast(R.string.string_7f120a06)
                        }
                    } else {
                        showToast(R.string.string_7f1209cd)
                    }
                }
            }
        }
    }

    /**
     * Passed to PassportService.logout. Both the success and the error outcome are ignored, so
     * nothing here refreshes the views when logout completes.
     */
    var serviceCallback: TingService.Callback<Void> = object : TingService.BaseCallback<Void>() {
        override fun doOnSuccess(result: Void?) {
            // do nothing
        }

        override fun doOnError(e: Throwable?) {
            // do nothing
        }
    }

    /**
     * Assigned in onCreateView once every required view has been found; getCustomContentView
     * returns its root.
     */
    lateinit var binding: SettingsBinding

    /**
     * Assigned in onViewCreated, and the toggle branches of clickListener read it.
     */
    private lateinit var configService: ConfigService

    /**
     * These view fields are assigned in onViewCreated, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loggedOutView: View
    lateinit var loginButton: View
    lateinit var logoutButton: View

    lateinit var childrenHeader: View
    lateinit var addBabyButton: View
    lateinit var childrenList: RecyclerView
    lateinit var childrenSection: View
    lateinit var childAdapter: ChildAdapter
    /**
     * Opens the edit screen for the tapped child, passing only the child's id.
     */
    var childClickListener: OnItemClickListener<Child> = object : OnItemClickListener<Child> {
        override fun onItemClick(child: Child) {
            ChildInfoFlutterFragment.launchEdit(
                mBaseActivity,
                child.id
            )
        }
    }

    lateinit var previewModeContainer: View
    lateinit var previewModeToggle: ToggleButton

    lateinit var mobileDataToggle: ToggleButton
    lateinit var downloadDataToggle: ToggleButton
    lateinit var breakingListenToggle: ToggleButton

    lateinit var versionText: TextView
    lateinit var cacheSizeText: TextView

    lateinit var accountIdText: TextView


    /**
     * Reads binding, so it throws if it is called before onCreateView has assigned it.
     */
    override fun getCustomContentView(): View {
        return binding.rootView
    }

    /**
     * Makes the account sections match login state. Logged out hides the children list, children
     * header and logout button, shows the logged-out view and fills the id text with "-". Logged
     * in reverses that and loads the children list. The preview row is decided separately, by
     * operator status.
     */
    fun updateAccountViews() {
        // Fetched before the login check, but only the logged-in branch uses it.
        val children = getAccountService().children
        if (!getAccountService().hasLogin()) {
            childrenSection.visibility = View.GONE
            childrenHeader.visibility = View.GONE
            logoutButton.visibility = View.GONE
            loggedOutView.visibility = View.VISIBLE
            // The id text and its copy view use INVISIBLE rather than GONE, so they keep their
            // layout space while hidden.
            accountIdText.text = getString(R.string.string_7f120519, "-")
            accountIdText.visibility = View.INVISIBLE;
            findView<View>(2131366031).visibility = View.INVISIBLE;
        } else {
            childrenSection.visibility = View.VISIBLE
            childrenHeader.visibility = View.VISIBLE
            logoutButton.visibility = View.VISIBLE
            loggedOutView.visibility = View.GONE

            // The whole list is replaced and redrawn with no diffing, which also covers an empty
            // list.
            childAdapter.children = children
            childAdapter.notifyDataSetChanged()
            accountIdText.text = getString(R.string.string_7f120519, "" + getAccountService().currentAccount.id)
            accountIdText.visibility = View.VISIBLE;
            findView<View>(2131366031).visibility = View.VISIBLE;
        }
        // The preview-mode row shows only for operator accounts, and its toggle is re-synced from
        // the account service on every refresh.
        if (getAccountService().isCurrentAccountOperator) {
            previewModeContainer.visibility = View.VISIBLE
            previewModeToggle.isChecked = getAccountService().isPreviewModeEnabled
        } else {
            previewModeContainer.visibility = View.GONE
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the same layout id is returned by getContentLayoutRes.
        val root = inflater.inflate(R.layout.fragment_settings, container, false)

        // id of the view looked up last, reported when it is missing
        var missingId = 2131362662
        // Each lookup first records its id in missingId, and the elvis return@run leaves the block
        // at the first null. For example, if the user-protocol row is absent, missingId still
        // holds 2131362665 and the exception below names that resource.
        run {
            val llClause = root.findViewById<LinearLayout>(2131362662) ?: return@run
            missingId = 2131362664
            val tvAddBaby = root.findViewById<TextView>(2131362664) ?: return@run
            missingId = 2131362665
            val llUserProtocol = root.findViewById<LinearLayout>(2131362665) ?: return@run
            missingId = 2131362593
            val llParent = root.findViewById<LinearLayout>(2131362593) ?: return@run
            missingId = 2131362594
            val parentDivider = root.findViewById<View>(2131362594) ?: return@run
            missingId = 2131362675
            val llCertification = root.findViewById<LinearLayout>(2131362675) ?: return@run
            missingId = 2131362678
            val llClearCache = root.findViewById<LinearLayout>(2131362678) ?: return@run
            missingId = 2131362686
            val llAboutUs = root.findViewById<LinearLayout>(2131362686) ?: return@run
            missingId = 2131362687
            val aboutUsDivider = root.findViewById<View>(2131362687) ?: return@run
            missingId = 2131362692
            val llFeedback = root.findViewById<LinearLayout>(2131362692) ?: return@run
            missingId = 2131362708
            val tvLogin = root.findViewById<TextView>(2131362708) ?: return@run
            missingId = 2131362709
            val llLogOut = root.findViewById<LinearLayout>(2131362709) ?: return@run
            missingId = 2131362724
            val llPrivacy = root.findViewById<LinearLayout>(2131362724) ?: return@run
            missingId = 2131362729
            val llShareApp = root.findViewById<LinearLayout>(2131362729) ?: return@run
            missingId = 2131362730
            val shareDivider = root.findViewById<View>(2131362730) ?: return@run
            missingId = 2131363534
            val llChildrenHeader = root.findViewById<LinearLayout>(2131363534) ?: return@run
            missingId = 2131363542
            val llChildren = root.findViewById<LinearLayout>(2131363542) ?: return@run
            missingId = 2131363548
            val llLoggedOut = root.findViewById<LinearLayout>(2131363548) ?: return@run
            missingId = 2131363551
            val llPreviewMode = root.findViewById<LinearLayout>(2131363551) ?: return@run
            missingId = 2131364303
            val llParentEntry = root.findViewById<LinearLayout>(2131364303) ?: return@run
            missingId = 2131364304
            val parentEntryDivider = root.findViewById<View>(2131364304) ?: return@run
            missingId = R.id.recycler_view
            val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view) ?: return@run
            missingId = 2131365275
            val tbMobileData = root.findViewById<ToggleButton>(2131365275) ?: return@run
            missingId = 2131365276
            val tbDownloadData = root.findViewById<ToggleButton>(2131365276) ?: return@run
            missingId = 2131365278
            val tbContinueListening = root.findViewById<ToggleButton>(2131365278) ?: return@run
            missingId = 2131365285
            val tbPreviewMode = root.findViewById<ToggleButton>(2131365285) ?: return@run
            missingId = 2131365933
            val tvCacheSize = root.findViewById<TextView>(2131365933) ?: return@run
            missingId = 2131365994
            val tvVersion = root.findViewById<TextView>(2131365994) ?: return@run
            missingId = 2131366031
            val tvCopyAccountId = root.findViewById<TextView>(2131366031) ?: return@run
            missingId = 2131366074
            val tvAccountId = root.findViewById<TextView>(2131366074) ?: return@run
            // The root must be a NestedScrollView or this cast throws. getCustomContentView reads
            // binding, so binding has to be assigned before super.onCreateView is called.
            binding = SettingsBinding(
                root as NestedScrollView,
                llClause,
                tvAddBaby,
                llUserProtocol,
                llParent,
                parentDivider,
                llCertification,
                llClearCache,
                llAboutUs,
                aboutUsDivider,
                llFeedback,
                tvLogin,
                llLogOut,
                llPrivacy,
                llShareApp,
                shareDivider,
                llChildrenHeader,
                llChildren,
                llLoggedOut,
                llPreviewMode,
                llParentEntry,
                parentEntryDivider,
                recyclerView,
                tbMobileData,
                tbDownloadData,
                tbContinueListening,
                tbPreviewMode,
                tvCacheSize,
                tvVersion,
                tvCopyAccountId,
                tvAccountId
            )
            // Because run is inline, this return leaves onCreateView itself, so the code after the
            // block runs only when a lookup failed.
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        // getResourceName gives the package, type and entry name of the id; it throws
        // Resources.NotFoundException if the id is unknown.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Undoes the registrations made in onViewCreated. The share popup is released and dropped, but
     * the other dialogs are kept for the next view.
     */
    override fun onDestroyView() {
        getAccountService().unregisterChildrenListener(childrenListener)
        getAccountService().unregisterAccountListener(accountListener)
        shareDialog?.release()
        shareDialog = null
        super.onDestroyView()
    }

    override fun onDialogShow(fragment: BaseDialogFragment) {
        // do nothing
    }

    override fun onDialogDismiss(fragment: BaseDialogFragment) {
        // do nothing
    }

    override fun onDialogCancel(fragment: BaseDialogFragment) {
        // do nothing
    }

    /**
     * Dialogs are identified by reference against the fields, and only BUTTON_POSITIVE acts.
     * Logout signs the user out of YouzanSDK first, then calls the passport logout.
     */
    override fun onDialogClick(fragment: BaseDialogFragment, which: Int) {
        if (fragment == logoutDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                YouzanSDK.userLogout(mBaseActivity);
                val service: PassportService = getPassportService()
                service.logout(serviceCallback)
            }
        } else if (fragment == clearCacheDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Steps run in this order: CacheUtils.clearCache, then deleting the cache path
                // directory if it exists, then the offline directory. An exception in the first
                // two skips the rest of the block, while runCatching keeps an offline-directory
                // failure from escaping.
                try {
                    CacheUtils.clearCache(mBaseActivity)
                    val path = util.CacheUtils.getCachePath(mBaseActivity)
                    val cacheFile = File(path)
                    if (cacheFile.exists()) {
                        CacheUtils.deleteRecursive(cacheFile)
                    }
                    //清除离线包缓存
                    runCatching {
                        val offlineDir = SelbeRenManager.getCacheDirectory()
                        // A null or blank directory path skips the offline cleanup.
                        if (offlineDir.isNullOrBlank()) {
                            return@runCatching
                        }
                        val offlineFile = File(offlineDir)
                        if (offlineFile.exists()) {
                            FileHelper.delete(offlineFile)
                            // This log line is written only after an existing offline directory
                            // has been deleted.
                            Logger.log("H5OfflineHelper", "\u79bb\u7ebf\u5305\u6e05\u9664\u6210\u529f")
                        }
                    }.onFailure {
                        it.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Kept in its own try so the size label is recalculated even when clearing threw
                // partway.
                try {
                    cacheSizeText.text = CacheUtils.getCacheSize(mBaseActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only request code 0 is handled. If the first permission was granted, About Us opens; if
     * results are empty, for example because the request was interrupted, or if it was denied, a
     * toast is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Navigator.openAboutUs(mBaseActivity)
            } else {
                showToast(R.string.string_7f120836)
            }
        }
    }

    /**
     * The same layout that onCreateView inflates itself.
     */
    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_settings
    }

    override fun getStatusBarColor(): Int {
        return 2131100218
    }

    override fun getTitleRes(): Int {
        return R.string.string_7f120a2d
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    /**
     * super runs first. configService is set before the toggles read it, and every view that takes
     * clicks is looked up with findView and given its own ClickListenerWrapper around
     * clickListener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configService = ConfigService.getInstance()
        getAccountService().registerAccountListener(accountListener)
        getAccountService().registerChildrenListener(childrenListener)

        childrenSection = findView(2131363542)
        childrenHeader = findView(2131363534)

        addBabyButton = findView(2131362664)
        addBabyButton.setOnClickListener(ClickListenerWrapper(clickListener))

        // Nested scrolling is turned off because the list sits inside the NestedScrollView root,
        // which makes the page scroll as a whole.
        childrenList = findView(R.id.recycler_view) as RecyclerView
        childrenList.isNestedScrollingEnabled = false
        childrenList.layoutManager = LinearLayoutManager(mBaseActivity)
        childrenList.addItemDecoration(InnerListDivider(mBaseActivity))
        childAdapter = ChildAdapter(mBaseActivity)
        childAdapter.onItemClickListener = childClickListener
        childrenList.adapter = childAdapter

        previewModeContainer = findView(2131363551)
        previewModeToggle =
            findView(2131365285) as ToggleButton
        previewModeToggle.setOnClickListener(ClickListenerWrapper(clickListener))

        // Toggle states are loaded from config before the listeners are attached, and setting
        // isChecked in code does not fire OnClickListener, so nothing is written back here.
        mobileDataToggle = findView(2131365275) as ToggleButton
        mobileDataToggle.isChecked = configService.isMobileDataAllowed()
        mobileDataToggle.setOnClickListener(ClickListenerWrapper(clickListener))
        downloadDataToggle = findView(2131365276) as ToggleButton
        downloadDataToggle.isChecked = configService.isDownloadDataAllowed()
        downloadDataToggle.setOnClickListener(ClickListenerWrapper(clickListener))
        breakingListenToggle = findView(2131365278) as ToggleButton
        breakingListenToggle.isChecked = configService.isContinueBreakingListening()
        breakingListenToggle.setOnClickListener(ClickListenerWrapper(clickListener))

        findView<View>(2131362662).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362729).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362686).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362678).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362692).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362665).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362724).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362675).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131366031).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131366074).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131362593).setOnClickListener(ClickListenerWrapper(clickListener))
        findView<View>(2131364303).setOnClickListener(ClickListenerWrapper(clickListener))

        logoutButton = findView(2131362709)
        logoutButton.setOnClickListener(ClickListenerWrapper(clickListener))

        loginButton = findView(2131362708)
        loginButton.setOnClickListener(ClickListenerWrapper(clickListener))

        loggedOutView = findView(2131363548)

        versionText = findView(2131365994) as TextView
        // A long press on the version text is handled by VersionLongClickListener, which receives
        // this fragment.
        versionText.setOnLongClickListener(
            VersionLongClickListener(
                this
            )
        )

        cacheSizeText = findView(2131365933) as TextView
        // If the size lookup fails, the error is only printed and the text keeps its layout
        // default.
        try {
            cacheSizeText.text = CacheUtils.getCacheSize(mBaseActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The version shown is the literal passed here as the format argument, not a value read
        // from package info.
        versionText.text = getString(R.string.string_7f12051b, "4.27.0")

        accountIdText = findView(2131366074) as TextView
        // Called only after accountIdText is assigned, since updateAccountViews writes to it and
        // to the other account fields set above.
        updateAccountViews()
        // variant "B" of the personal page hides these entries
        val personalPage: String = ConfigManager.getStringOrDefault("personalPage", "A")
        // The check uses contains, so any value that includes "B", such as "AB", hides the rows.
        // The default "A" keeps them visible.
        if (personalPage.contains("B")) {
            binding.rlClause.visibility = View.GONE
            binding.tvAddBaby.visibility = View.GONE
            binding.tbTxt4.visibility = View.GONE
            binding.txtTxt2.visibility = View.GONE
            binding.rlAccount.visibility = View.GONE
            binding.rlFeedback.visibility = View.GONE
            binding.rlAbout.visibility = View.GONE
            binding.rlCacheClean.visibility = View.GONE
        } else {
            // Visibility is set explicitly in both branches, so the rows match the current config
            // whatever state the layout started in.
            binding.rlClause.visibility = View.VISIBLE
            binding.tvAddBaby.visibility = View.VISIBLE
            binding.tbTxt4.visibility = View.VISIBLE
            binding.txtTxt2.visibility = View.VISIBLE
            binding.rlAccount.visibility = View.VISIBLE
            binding.rlFeedback.visibility = View.VISIBLE
            binding.rlAbout.visibility = View.VISIBLE
            binding.rlCacheClean.visibility = View.VISIBLE
        }
    }
}
