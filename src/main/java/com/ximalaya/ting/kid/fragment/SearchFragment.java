/*
 * Runs a search screen with hot words, search history, hot searches, a login guide bar and, while
 * the user types, a suggestion panel. Submitting a keyword shows results in a child fragment. Each
 * text edit goes through the text watcher, which asks the user data service for suggestions; the
 * service callbacks post their results back to the UI thread. performSearch records the keyword,
 * creates or reuses the result fragment and hides the scroll panel, and hideSearchResult undoes
 * that. searchMode, searchType and dialogId are shared by the back handling, the search paths and
 * voice input. onViewCreated must run readArguments, initView and bindListeners in that order, and
 * onDestroyView removes what they registered.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.click.ClickDebounceListener;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.HotWordAdapter;
import com.ximalaya.ting.kid.adapter.search.FuzzySearchAlbumAdapter;
import com.ximalaya.ting.kid.adapter.search.FuzzySearchMoreAdapter;
import com.ximalaya.ting.kid.adapter.search.FuzzySearchTrackAdapter;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.HotSearches;
import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum;
import com.ximalaya.ting.kid.domain.model.search.SearchTrack;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.SearchHistoryListener;
import com.ximalaya.ting.kid.fragment.search.SearchResultManageFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.util.KeyboardUtil;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.AutomatedKeywordView;
import com.ximalaya.ting.kid.widget.HotSearchView;
import com.ximalaya.ting.kid.widget.HotWordView;
import com.ximalaya.ting.kid.widget.SearchHistoryView;
import com.ximalaya.ting.kid.widget.dialog.DeleteHisDialog;
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig;
import com.ximalaya.ting.kid.xiaoyaos.ui.SpeechVoiceDialog;
import com.ximalaya.ting.kid.xiaoyaos.ui.SpeechVoiceDialogManager;
import com.ximalaya.ting.kid.xiaoyaos.ui.EvtaRiaOsVoiceManager;

import app.util3.DeviceInfoUtil;

import app.util4.LogUtil;

import ui.viewmodel.MessageViewModel;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;

import app.device2.NetworkUtil;

import org.json.JSONObject;

import device.PageTracker;

import app.trace2.PlayErrorReporter;
import app.trace2.SearchTracker;
import app.trace2.SearchTracker2;

import java.util.List;

/**
 * Also serves as the callback for dialogs it shows; only the delete-history dialog is acted on, in
 * onDialogClick.
 */
public class SearchFragment extends PlayerCtlFragment
        implements BaseDialogFragmentCallback {
    /**
     * Search type passed to the result fragment; performSearch switches to it for every non-voice
     * search.
     */
    private static final String SEARCH_TYPE_NORMAL = "search.type.normal";
    /**
     * Set by performSearch when isVoiceSearch is true, and compared with the incoming argument to
     * decide whether the initial search counts as voice.
     */
    private static final String SEARCH_TYPE_VOICE = "search.type.voice";

    private RelativeLayout rootLayout;
    private UserDataService userDataService;

    private ConstraintLayout bottomBar;
    private TextView cancelButton;
    private ImageView searchIconView;
    private LinearLayout editLayout;
    private EditText searchEditText;
    private View clearInputButton;
    private LinearLayout searchResultLayout;
    private TextView queryTextView;
    private ImageView clearIcon;

    /**
     * Last bottom value reported by the keyboardUtil callback. It is subtracted in
     * updateBottomBarOffset and reset to 0 on every text change and in onDestroyView.
     */
    private int keyboardHeight;

    private NestedScrollView scrollView;
    private View historyPanel;
    private SearchHistoryView searchHistoryView;
    private HotSearchView hotSearchView;
    private HotWordView hotWordView;
    private AutomatedKeywordView automatedKeywordView;

    /**
     * Holds the handle returned by getAutomatedKeyword, the suggestion request, so the next edit
     * can cancel it. The hot word request's handle is not kept.
     */
    private TingService.CancelFlag hotWordRequest;

    /**
     * NONE while the text is empty or results are hidden, EMPTY_QUERY once suggestions are shown,
     * QUERY after performSearch; handleBack switches on it.
     */
    private int searchMode = 0;
    private static final int SEARCH_MODE_NONE = 0;
    private static final int SEARCH_MODE_EMPTY_QUERY = 1;
    private static final int SEARCH_MODE_QUERY = 2;

    private SearchResultManageFragment searchResultFragment;

    private View focusHolder;

    private DeleteHisDialog deleteHistoryDialog;

    /**
     * When this is non-empty, onViewCreated searches it at once instead of waiting for input.
     */
    private String voiceValue;
    private String searchType = "search.type.normal";
    /**
     * Sent to the result fragment with each search. It is cleared for non-voice searches and set
     * from the speech result before a voice search.
     */
    private String dialogId = "";

    private KeyboardUtil keyboardUtil;
    private ViewGroup loginGuideBar;
    private TextView guideTextView;
    private TextView guideButton;
    private String guideLinkUrl;

    /**
     * Refreshes the login guide bar on account changes, routing the view updates through
     * runOnUiThread.
     */
    private final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountStateChanged() {

        }

        @Override
        public void onAccountChanged() {
            mBaseActivity.runOnUiThread(this::refreshLoginGuide);
        }

        private void refreshLoginGuide() {
            updateLoginGuideBar();
        }
    };

    public SearchFragment() {
    }

    /**
     * offset is how far the visible frame ends above the screen bottom, as computed by
     * globalLayoutListener. If it is positive, the bar is pinned to the parent bottom with margin
     * offset minus keyboardHeight: offset 900 with keyboardHeight 0 gives a 900 px margin, so the
     * bar rides above the keyboard. Otherwise the rule and margin are removed and the bar is
     * hidden. The cast requires bottomBar to sit in a RelativeLayout.
     */
    public void updateBottomBarOffset(int offset) {
        if (offset > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = offset - keyboardHeight;
            bottomBar.setLayoutParams(params);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = 0;
            bottomBar.setLayoutParams(layoutParams);
            bottomBar.setVisibility(View.GONE);
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels the previous suggestion request before this edit possibly issues a new one.
            cancelHotWordRequest();
            // Uses the untrimmed length, so "  " still shows the clear button, while the check
            // below trims, so whitespace-only text resets to the history panel.
            clearInputButton.setVisibility(
                    searchEditText.getText().toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                automatedKeywordView.setVisibility(View.GONE);
                SearchTracker.INSTANCE.trackAssociativePageLoad();
                historyPanel.setVisibility(View.VISIBLE);
                automatedKeywordView.setData(null);
                searchMode = SEARCH_MODE_NONE;
                setSearchIconVisible(false);
                // Empty text drops the search id and the edit background, returning to the idle
                // look.
                searchResultLayout.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.transparent);
                setSearchId(null);
            } else {
                searchResultLayout.setBackgroundResource(R.drawable.main_bg_search_edit_bev);
                automatedKeywordView.setVisibility(View.GONE);
                SearchTracker.INSTANCE.trackAssociativePageLoad();
                historyPanel.setVisibility(View.GONE);
                // The text is non-empty after trimming here, so getSearchKeyword returns the typed
                // text, not the hint.
                hotWordRequest = userDataService.getAutomatedKeyword(getSearchKeyword(), autoWordCallback);
                // Every non-blank edit gets a fresh id: typing "a" then "b" yields two consecutive
                // ids.
                setSearchId(nextSequenceId());
            }
            // The keyboard util is released on every edit and attached again only when a
            // suggestion arrives in autoWordCallback.
            keyboardUtil.release();
            keyboardHeight = 0;
        }
    };

    private void showSoftKeyboard() {
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput needs the view attached to a window; without a token the request is
        // skipped.
        if (searchEditText.getWindowToken() != null && null != inputMethodManager) {
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Gaining focus hides any shown results so the user is back in edit mode.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) hideSearchResult();
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Handles both the IME search action and a hardware Enter key.
        if (EditorInfo.IME_ACTION_SEARCH == actionId || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            // For key events only ACTION_DOWN searches; the matching ACTION_UP is consumed without
            // searching, so one Enter press searches once.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            performSearch(getSearchKeyword(), false);
            // Switches to the query label only when real text was typed; a search run from the
            // hint alone leaves the edit box shown.
            setQueryMode(searchEditText.getText().toString().length() != 0);
            return true;
        }
        return false;
    }

    private final View.OnFocusChangeListener focusChangeListener = this::onFocusChanged;

    private final TextView.OnEditorActionListener editorActionListener = this::onEditorAction;

    private void toggleSoftInputIfNormal() {
        InputMethodManager inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only a normally opened page toggles the keyboard; a page opened for voice search does
        // not. It is posted 500 ms after the view is created.
        if (null != inputMethodManager && SEARCH_TYPE_NORMAL.equals(searchType)) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onSearchInputClick(View v) {
        // Moves focus away from the edit box first, so the requestFocus in showSoftKeyboard fires
        // a real focus change and onFocusChanged hides results even if the box already had focus.
        focusHolder.requestFocus();
        focusHolder.requestFocusFromTouch();
        // Removing the pending runnable before posting keeps repeated taps from stacking several
        // keyboard requests.
        removeUiCallback(showKeyboardRunnable);
        postToUiHandler(showKeyboardRunnable, 100);
    }

    private void searchAutomatedWord(AutoWord autoWord) {
        performSearch(autoWord.getKeyValue(), false);
    }

    private void onQueryTextClick(View v) {
        enterSearchEdit();
    }

    private final Runnable showKeyboardRunnable = this::showSoftKeyboard;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_btn_cancel:
                    handleBack();
                    break;
                // Clearing the text also runs the text watcher, which resets the suggestion and
                // history panels.
                case R.id.main_btn_clear:
                case R.id.main_iv_search_edit_clear:
                    hideSearchResult();
                    searchEditText.setText("");
                    setQueryMode(false);
                    break;
                // The search icon behaves like back in NONE mode: it drops the search id, hides
                // the keyboard and sends a back key.
                case R.id.main_iv_search_icon:
                    setSearchId(null);
                    hideSoftInput();
                    sendKeyBackEvent();
                    break;
                case R.id.main_tv_voice:
                case R.id.main_iv_voice:
                    startVoiceInput();
                    break;
                case R.id.main_ll_search_edit:
                    // The edit row reopens editing only while the query label is showing.
                    if (queryTextView.getVisibility() == View.VISIBLE) {
                        enterSearchEdit();
                    }
                    break;
                case R.id.main_search_login_guide_bar:
                    SearchTracker2.INSTANCE.trackSearchPageShow();
                    // With no configured link, the default login page opens instead.
                    if (TextUtils.isEmpty(guideLinkUrl)) {
                        Navigator.openLoginDefault();
                    } else {
                        SchemeRouter.openUrl((KidActivity) mBaseActivity, guideLinkUrl);
                    }
                    break;
            }
        }
    };

    private TingService.Callback<List<HotWord>> hotWordCallback =
            new TingService.ServiceCallback<List<HotWord>>() {
                // Results arrive off the view and are posted to the UI thread before touching
                // hotWordView.
                @Override
                public void doOnSuccess(List<HotWord> hotWords) {
                    postToUi(() -> setHotWords(hotWords));
                }

                private void setHotWords(List<HotWord> hotWords) {
                    hotWordView.setData(hotWords);
                }

                @Override
                public void doOnError(Throwable e) {
                    LogUtil.INSTANCE.e(logTag, e);
                }
            };

    private TingService.Callback<AutoWord> autoWordCallback =
            new TingService.ServiceCallback<AutoWord>() {
                @Override
                public void doOnSuccess(AutoWord autoWord) {
                    postToUi(() -> showAutomatedWord(autoWord));
                }

                private void showAutomatedWord(AutoWord autoWord) {
                    // An empty key value is replaced with the current text, so the "more" action
                    // searches what the user typed.
                    if (TextUtils.isEmpty(autoWord.getKeyValue())) {
                        autoWord.setKeyValue(searchEditText.getText().toString());
                    }
                    automatedKeywordView.setData(autoWord);
                    automatedKeywordView.setVisibility(View.VISIBLE);
                    // Showing suggestions moves to EMPTY_QUERY, so back then clears the text
                    // instead of leaving the page.
                    searchMode = SEARCH_MODE_EMPTY_QUERY;
                    setSearchIconVisible(false);
                    SearchTracker.INSTANCE.trackAssociativePageShow();
                    // Re-attaches the keyboard util released in afterTextChanged; its callback
                    // stores the reported bottom value as keyboardHeight.
                    keyboardUtil.attach();
                    keyboardUtil.setCallback(new KeyboardUtil.OnGlobalLayoutListenerCallBack() {
                        @Override
                        public void onGlobalLayout(int l, int t, int r, int b) {
                            if (keyboardHeight != b) {
                                keyboardHeight = b;
                            }
                        }
                    });
                }

                @Override
                public void doOnError(Throwable e) {
                    LogUtil.INSTANCE.e(logTag, e);
                }
            };

    private SearchHistoryListener historyListener = new SearchHistoryListener() {
        @Override
        public void onSearchHistoryChanged(List<String> list) {
            // The history list is applied on the UI thread.
            postToUi(() -> setHistory(list));
        }

        private void setHistory(List<String> list) {
            searchHistoryView.setData(list);
        }
    };

    private HotWordAdapter.HotWordOnItemClickListener hotWordClickListener =
            new HotWordAdapter.HotWordOnItemClickListener() {
                @Override
                public void onItemClick(HotWord hotWord) {
                    // Tags the analytics root item with the "recommend" module before acting.
                    setRootItem(new Event.Item().setModule("recommend").setItemId(hotWord.value));
                    SearchTracker.INSTANCE.trackSearchReferralClick(hotWord.value);
                    // Link hot words open their URL; others run a normal search exactly as a
                    // history tap does.
                    if (hotWord.isJumpLink()) {
                        hideSoftInput();
                        SchemeRouter.openUrl((KidActivity) mBaseActivity, hotWord.linkUrl);
                    } else {
                        searchFromHistory(hotWord.value);
                    }
                }

                @Override
                public void onBindView(HotWord hotWord) {
                    SearchTracker.INSTANCE.trackSearchReferralSlip(hotWord.value);
                }
            };

    private FuzzySearchAlbumAdapter.OnAlbumClickListener albumClickListener =
            new FuzzySearchAlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(SearchAlbum searchAlbum, AutoWord autoWord) {
                    SearchTracker.INSTANCE.trackAssociativeAlbumClick(searchAlbum);
                    // Opens the album's player page according to its album type.
                    Navigator.openPlayByTypeFragment(SearchFragment.this, searchAlbum.getAlbumType(), searchAlbum.getAlbumId());
                }

                @Override
                public void onBindView(SearchAlbum entity) {
                    SearchTracker.INSTANCE.trackAssociativeAlbumSlip(entity);
                }
            };

    private FuzzySearchTrackAdapter.OnTrackClickListener trackClickListener =
            new FuzzySearchTrackAdapter.OnTrackClickListener() {
                @Override
                public void onTrackClick(SearchTrack searchTrack, AutoWord autoWord) {
                    // Class tracks open the course unit detail; every other track opens the search
                    // track player.
                    if (searchTrack.isClass()) {
                        Navigator.openCourseUnitDetailForFragment(SearchFragment.this
                                , searchTrack.getAlbumId(), searchTrack.getCourseId()
                                , 0, searchTrack.getRecordId());
                    } else {
                        Navigator.openSearchTrackPlayer(SearchFragment.this, searchTrack);
                    }
                    SearchTracker.INSTANCE.trackAssociativeTrackClick(searchTrack);
                }

                @Override
                public void onBindView(SearchTrack entity) {
                    SearchTracker.INSTANCE.trackAssociativeTrackSlip(entity);
                }


                @Override
                public void onItemViewClick(View view, SearchTrack searchTrack) {
                    // A tap on the item view plays the track's album without autoplay; null tracks
                    // are ignored.
                    if (searchTrack != null) {
                        Navigator.playAlbumNoAuto(SearchFragment.this, searchTrack.getAlbumId());
                    }
                }
            };

    private FuzzySearchMoreAdapter.OnSearchMoreClickListener moreClickListener =
            this::searchAutomatedWord;

    private SearchHistoryView.OnActionListener historyActionListener =
            new SearchHistoryView.OnActionListener() {
                @Override
                public void onItemClick(String name) {
                    // Tags the analytics root item with the "history" module, then searches the
                    // tapped entry.
                    setRootItem(new Event.Item().setModule("history").setItemId(name));
                    SearchTracker.INSTANCE.trackSearchHistoryTap(name);
                    searchFromHistory(name);
                }

                @Override
                public void onBindView(String name) {
                    SearchTracker.INSTANCE.trackSearchHistorySlip(name);
                }

                @Override
                public void onClearClick() {
                    showDeleteHistoryDialog();
                }
            };

    private void cancelHotWordRequest() {
        // Null until the first non-blank edit issues a request.
        if (null != hotWordRequest) {
            hotWordRequest.cancel();
        }
    }

    /**
     * Must run before bindListeners, which dereferences these views.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findView(R.id.main_rl_root);
        focusHolder = findView(R.id.main_et_wrapper);
        bottomBar = (ConstraintLayout) findView(R.id.main_cl_root_wrapper);
        cancelButton = (TextView) findView(R.id.main_btn_cancel);
        searchIconView = (ImageView) findView(R.id.main_iv_search_icon);
        editLayout = (LinearLayout) findView(R.id.main_ll_search_edit);
        searchEditText = (EditText) findView(R.id.main_et);
        clearInputButton = findView(R.id.main_btn_clear);
        searchResultLayout = (LinearLayout) findView(R.id.main_ll_query);
        queryTextView = (TextView) findView(R.id.main_tv_query);
        clearIcon = (ImageView) findView(R.id.main_iv_search_edit_clear);
        scrollView = (NestedScrollView) findView(R.id.main_sv);
        historyPanel = findView(R.id.main_ll_history_wrapper);
        searchHistoryView = (SearchHistoryView) findView(R.id.main_shv);
        hotSearchView = (HotSearchView) findView(R.id.main_hsv);
        hotWordView = (HotWordView) findView(R.id.main_hwv);
        automatedKeywordView = (AutomatedKeywordView) findView(R.id.main_akv);
        loginGuideBar = (ViewGroup) findView(R.id.main_search_login_guide_bar);
        guideTextView = (TextView) findView(R.id.main_tv_guide_bar);
        guideButton = (TextView) findView(R.id.main_btn_guide_bar);
    }

    /**
     * The search icon and the cancel button are never visible together.
     */
    private void setSearchIconVisible(boolean visible) {
        if (visible) {
            searchIconView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            searchIconView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the edit box and shows the label with a copy of the current text, so callers set
     * the text first. false restores the edit box and leaves the clear button as the text watcher
     * set it.
     */
    private void setQueryMode(boolean isQueryMode) {
        if (isQueryMode) {
            searchResultLayout.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.GONE);
            clearInputButton.setVisibility(View.GONE);
            queryTextView.setText(searchEditText.getText());
        } else {
            searchResultLayout.setVisibility(View.GONE);
            searchEditText.setVisibility(View.VISIBLE);
        }
    }

    private void handleBack() {
        // NONE leaves the page, EMPTY_QUERY clears the typed text and hides results, and QUERY
        // does nothing.
        switch (searchMode) {
            case SEARCH_MODE_NONE:
                setSearchId(null);
                hideSoftInput();
                sendKeyBackEvent();
                break;
            case SEARCH_MODE_EMPTY_QUERY:
                hideSearchResult();
                searchEditText.setText("");
                setQueryMode(false);
                break;
            case SEARCH_MODE_QUERY:
                break;
        }
    }

    /**
     * Copies the label text back into the edit box with the cursor at the end, then shows the
     * keyboard after 100 ms. setText also triggers the text watcher, which requests fresh
     * suggestions.
     */
    private void enterSearchEdit() {
        focusHolder.requestFocus();
        focusHolder.requestFocusFromTouch();
        setQueryMode(false);
        removeUiCallback(showKeyboardRunnable);
        searchEditText.setText(queryTextView.getText().toString());
        searchEditText.setSelection(queryTextView.getText().toString().length());
        postToUiHandler(showKeyboardRunnable, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        SearchTracker.INSTANCE.trackSearchSubpageShow();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return "语音os识别";
    }

    @Override
    public boolean onBackPressed() {
        // Clears the search id before the normal back handling.
        setSearchId(null);
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        SearchTracker.INSTANCE.trackSearchPageLoad();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Dropping focus on pause keeps a later regain of focus from firing a stale focus change.
        if (searchEditText != null && searchEditText.hasFocus()) {
            searchEditText.clearFocus();
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registrations made in onViewCreated and bindListeners; all of them run
        // before super tears the view down.
        cancelHotWordRequest();
        getTingApplication().getServiceManager().getAccountService().unregisterAccountListener(accountListener);
        userDataService.unregisterSearchHistoryListener(historyListener);
        keyboardUtil.release();
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        keyboardHeight = 0;
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(textWatcher);
            searchEditText.setOnEditorActionListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.main_fragment_search;
    }

    /**
     * A missing key leaves that field null, since Bundle.getString returns null for absent keys.
     */
    private void readArguments() {
        // determine search mode and search key
        if (getArguments() != null) {
            voiceValue = getArguments().getString("arg.speech_voice_value");
            searchType = getArguments().getString("arg.search.type");
            dialogId = getArguments().getString("arg.dialog_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user data service is bound to the child selected when the fragment is created.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initView();
        bindListeners();
        // Hot words, history and the keyboard util are set up once per view; onDestroyView undoes
        // the history listener and the keyboard util.
        userDataService.getHotWords(hotWordCallback);
        userDataService.registerSearchHistoryListener(historyListener);

        keyboardUtil = new KeyboardUtil(mBaseActivity);

        // Without a voice value the box shows the passed hint and keeps the focus listener. With
        // one, the listener is removed so that clearing focus here cannot hide the results just
        // requested.
        if (TextUtils.isEmpty(voiceValue)) {
            if (getArguments() != null) {
                searchEditText.setHint(getArguments().getString("arg.search_value"));
            }
            searchEditText.setOnFocusChangeListener(focusChangeListener);
            searchEditText.requestFocus();
        } else {
            searchEditText.setText(voiceValue);
            searchEditText.setOnFocusChangeListener(null);
            searchEditText.clearFocus();
            // Counts as voice only when the search type argument equals the voice type.
            performSearch(voiceValue, SEARCH_TYPE_VOICE.equals(searchType));
        }

        postToUiHandler(this::toggleSoftInputIfNormal, 500);
        // Hot searches come from a service fetched separately for the selected child. On success
        // they fill the pager and refresh the login guide bar.
        getUserDataService(getAccountService().getSelectedChild()).getHotSearches(new TingService.Callback<List<HotSearches>>() {
            @Override
            public void onSuccess(List<HotSearches> hotSearchesList) {
                postToUi(() -> setHotSearches(hotSearchesList));
            }

            private void setHotSearches(List<HotSearches> hotSearchesList) {
                hotSearchView.setupPager(SearchFragment.this, hotSearchesList);
                hotSearchView.setVisibility(View.VISIBLE);
                updateLoginGuideBar();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.INSTANCE.e(throwable.toString());
            }
        });
    }

    /**
     * A null or blank key only moves focus and hides the keyboard; nothing is recorded or
     * searched.
     */
    private void performSearch(String key, boolean isVoiceSearch) {
        focusHolder.requestFocus();
        focusHolder.requestFocusFromTouch();
        hideSoftInput();
        if (null != key && !TextUtils.isEmpty(key.trim())) {
            // Every real search is added to the history.
            userDataService.addSearchKey(key);

            if (isVoiceSearch) {
                searchType = SEARCH_TYPE_VOICE;
            } else {
                // A non-voice search drops any dialog id left from an earlier voice search.
                dialogId = "";
                searchType = SEARCH_TYPE_NORMAL;
            }

            // The first search creates and adds the result fragment under its simple class name as
            // tag; later searches reuse it and re-show it if hidden. commitAllowingStateLoss lets
            // the commit go through even after state is saved.
            if (null == searchResultFragment) {
                searchResultFragment =
                        SearchResultManageFragment.newInstance(key, searchType, dialogId);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.main_search_result_container, searchResultFragment, searchResultFragment.getClass().getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                searchResultFragment.setSearchType(searchType);
                searchResultFragment.setDialogId(dialogId);
                searchResultFragment.search(key);
                if (searchResultFragment.isHidden()) {
                    getChildFragmentManager().beginTransaction().show(searchResultFragment).commitAllowingStateLoss();
                }
            }
            // After a search the icon replaces the cancel button and the hot and history panel is
            // hidden.
            searchMode = SEARCH_MODE_QUERY;
            setSearchIconVisible(true);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void searchFromHistory(String key) {
        hideSoftInput();
        if (null != key && !TextUtils.isEmpty(key.trim())) {
            // The text is set before setQueryMode(true) so the label copies the key; setSelection
            // puts the cursor at its end.
            searchEditText.setText(key);
            searchEditText.setSelection(key.length());
            setQueryMode(true);
            performSearch(key, false);
        }
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(clickListener);
        searchIconView.setOnClickListener(clickListener);
        clearInputButton.setOnClickListener(clickListener);
        clearIcon.setOnClickListener(clickListener);
        // Voice buttons, the edit row and the guide bar are wrapped in ClickDebounceListener,
        // which guards them against rapid repeat taps.
        findView(R.id.main_tv_voice).setOnClickListener(new ClickDebounceListener(clickListener));
        findView(R.id.main_iv_voice).setOnClickListener(new ClickDebounceListener(clickListener));
        editLayout.setOnClickListener(new ClickDebounceListener(clickListener));
        loginGuideBar.setOnClickListener(new ClickDebounceListener(clickListener));
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setOnClickListener(this::onSearchInputClick);
        queryTextView.setOnClickListener(this::onQueryTextClick);
        automatedKeywordView
                .setOnAlbumClickListener(albumClickListener)
                .setOnTrackClickListener(trackClickListener)
                .setOnSearchMoreClickListener(moreClickListener);
        hotWordView.setOnItemClickListener(hotWordClickListener);
        searchHistoryView.setOnActionListener(historyActionListener);
        // This listener drives the bottom bar position and is removed in onDestroyView.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        MessageViewModel messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        // A message received through the view model fills the box, shows the label and runs a
        // normal search. Errors are shown and reported once.
        messageViewModel.getMessageLiveData().observe(getViewLifecycleOwner(), new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<String>() {
            @Override
            public void onDataChange(String message) {
                searchEditText.setText(message);
                setQueryMode(true);
                performSearch(message, false);
                reportPageErrorOnce(true, null);
            }

            @Override
            public void onError(Throwable exception) {
                showError(exception);
                reportPageErrorOnce(false, exception);
            }
        }));
        getTingApplication().getServiceManager().getAccountService().registerAccountListener(accountListener);
    }

    private void showDeleteHistoryDialog() {
        // The dialog is created once and reused; the isAdded check keeps a second show from
        // starting while one is up.
        if (null == deleteHistoryDialog) {
            deleteHistoryDialog = new DeleteHisDialog();
        }
        if (!deleteHistoryDialog.isAdded()) {
            showDialog(deleteHistoryDialog, 1);
        }
    }

    @Override
    public void onDialogShow(BaseDialogFragment f) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment f, int which) {
        // Any click on the delete-history dialog clears the history; the which argument is not
        // checked.
        if (f == deleteHistoryDialog) {
            userDataService.clearSearchHistory();
        }
    }

    @Override
    public void onDialogCancel(BaseDialogFragment f) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment f) {

    }

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visibleDisplayFrame = new Rect();
                    mBaseActivity.getWindow().getDecorView()
                            .getWindowVisibleDisplayFrame(visibleDisplayFrame);
                    int screenHeight = mBaseActivity.getWindow().getDecorView().getRootView().getHeight();
                    int navigationBarHeightIfRoom = BaseUtil.getNavigationBarHeightIfRoom(mBaseActivity);
                    // Height hidden below the visible frame, excluding the navigation bar. Screen
                    // 2400, frame bottom 1500 and nav bar 0 give 900, so the bar shows. With the
                    // keyboard closed, frame bottom 2280 and nav bar 120 give 0, so the bar hides.
                    int bottomHeight = screenHeight - visibleDisplayFrame.bottom - navigationBarHeightIfRoom;

                    updateBottomBarOffset(bottomHeight);
                }
            };

    @Override
    public View getTopPaddingView() {
        return getView() == null ? null : getView().findViewById(R.id.main_v_top_padding_container);
    }

    /**
     * Returns the trimmed text, or the trimmed hint when the text is blank: "  cat " yields "cat",
     * and empty text with hint "dog" yields "dog".
     */
    private String getSearchKeyword() {
        String key = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            key = searchEditText.getHint().toString().trim();
        }

        // 防止把搜索框默认文字当作关键词
        if (getString(R.string.input_keyword_search).equals(key)) {
            key = "";
        }
        return key;
    }

    private void hideSearchResult() {
        // Acts only while results are visible. It clears the search, marks and hides the fragment,
        // re-shows the panels and resets the mode to NONE.
        if (null != searchResultFragment && !searchResultFragment.isHidden()) {
            searchResultFragment.search(null);

            searchResultFragment.markHidden();
            getChildFragmentManager().beginTransaction().hide(searchResultFragment).commitAllowingStateLoss();
            scrollView.setVisibility(View.VISIBLE);
            searchMode = SEARCH_MODE_NONE;
            setSearchIconVisible(false);
        }
    }


    private void startVoiceSearch() {
        //启动小雅语音识别，识别完成后执行搜索
        SpeechVoiceDialogManager mSpeechVoiceDialogManager = new SpeechVoiceDialogManager(mBaseActivity);
        mSpeechVoiceDialogManager.attachActivity(mBaseActivity);
        AccountService accountService = getAccountService();
        boolean isLogin = accountService.hasLogin();
        Account account = accountService.getCurrentAccount();
        // The account id and token are sent only when logged in; otherwise both are null.
        mSpeechVoiceDialogManager.showDialog(new SpeechManagerConfig(DeviceInfoUtil.getDeviceId(mBaseActivity),
                "6.10.0", (isLogin ? String.valueOf(account.getId()) : null),
                (isLogin ? account.getBasicInfo().token : null)), ConfigManager.getStringOrDefault("XYOSAss", getString(R.string.scan_xy_os_ass)), new SpeechVoiceDialog.AsrResultCallback() {
            @Override
            public void onAsrResult(String result, String flaVoiceId) {
                searchEditText.setText(result);
                setQueryMode(true);
                // The dialog id is stored before performSearch, which keeps it for voice searches,
                // so the result fragment receives it.
                dialogId = flaVoiceId;
                performSearch(result, true);
                reportPageErrorOnce(true, null);
            }

            @Override
            public void onAsrTimeOut() {
                PlayErrorReporter.INSTANCE.trackErrorMessage("语音识别超时");
                // A timeout is tracked and reported as a page error, without searching.
                reportPageErrorOnce(false, new Throwable("语音识别超时"));
            }
        });
    }

    public void startVoiceInput() {
        PageTracker.Companion.getInstanceLazy().trackSearchPageView();
        EvtaRiaOsVoiceManager evtariaOsVoiceManager = new EvtaRiaOsVoiceManager();
        // Voice search starts only after the permission check succeeds; on failure a toast asks
        // for the permission.
        evtariaOsVoiceManager.start(mBaseActivity, new EvtaRiaOsVoiceManager.DealWithOsVoiceCallBack() {
            @Override
            public void onPermissionSuccess() {
                startVoiceSearch();
            }

            @Override
            public void onPermissionFail() {
                showToast(R.string.grant_permission_info);
            }
        });
    }

    private void updateLoginGuideBar() {
        JSONObject guideConfig = ConfigManager.getJsonObject("searchLoginGuideBarConfig");
        boolean showGuideBar = guideConfig != null && guideConfig.optBoolean("showGuideBar", false);
        // Shown only when the config flag is true, the user is not logged in and the network is
        // available.
        if (showGuideBar && !getAccountService().hasLogin() && NetworkUtil.isNetworkAvailable(getContext())) {
            String text = guideConfig.optString("guideText");
            String buttonText = guideConfig.optString("buttonText");
            // guideLinkUrl is refreshed only when the bar is shown; the bar's click handler reads
            // it.
            guideLinkUrl = guideConfig.optString("linkUrl");
            loginGuideBar.setVisibility(View.VISIBLE);
            guideTextView.setText(text);
            guideButton.setText(buttonText);
            guideButton.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
            SearchTracker2.INSTANCE.trackSearchPageSlip();
        } else {
            loginGuideBar.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so ids keep increasing across instances of this fragment in the same process.
     */
    private static long sequenceCounter;

    private String nextSequenceId() {
        // Pre-increment: the first id in a process is "1", the next "2".
        return String.valueOf(++sequenceCounter);
    }

}
