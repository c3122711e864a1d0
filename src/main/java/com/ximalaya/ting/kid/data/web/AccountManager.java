/*
 * Holds the signed-in account, its children, the selected child, a default child kept from before
 * login, and the age group in use. The account data lives in two places: a DataStoreCompat of
 * serialized objects and PreferenceStore entries written as Gson JSON, under the same key names.
 * Write methods update the fields, write to both stores, then notify listeners and send the
 * saveAccountAction broadcast. reload reads the object store first and falls back to the JSON
 * entries only when that finds no account. In every process but the main one, a FileObserver on
 * the data folder and a receiver for that broadcast call reload, so changes written in another
 * process show up here.
 */
package com.ximalaya.ting.kid.data.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.FileObserver;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.domain.service.listener.XiPointListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.util2.PreferenceStore;
import app.util2.ProcessUtils;

public class AccountManager {

    /**
     * Broadcast action sent after saves and notifications; only the receivers registered in
     * non-main processes react, by reloading.
     */
    public static String saveAccountAction = "save_account_action";
    /**
     * Null until initInstance runs, so getInstance returns null before that.
     */
    public static AccountManager instance;
    public Context context;
    public DataStoreCompat dataStore;
    public Set<ChildrenListener> childrenListeners;
    public Set<AccountListener> accountListeners;
    public Set<XiPointListener> xiPointListeners;

    public Child defaultChild;
    public Child selectedChild;
    /**
     * Volatile because getAccount reads it without the lock.
     */
    public volatile Account account;
    /**
     * Null when logged out or when neither store held a list for the account.
     */
    public List<Child> childrenList;
    /**
     * Cached age group, set by refreshAgeGroup, selectChild, setAgeGroup, and by setDefaultChild
     * only while it is still null.
     */
    public AgeGroup ageGroup;
    public DataDirObserver dataDirObserver;

    public AccountManager(Context context) {
        this.context = context;
        dataStore = new DataStoreCompat(context);
        childrenListeners = new CopyOnWriteArraySet<>();
        accountListeners = new CopyOnWriteArraySet<>();
        xiPointListeners = new CopyOnWriteArraySet<>();

        // Loads the stored state before the watchers start and before refreshAgeGroup, which needs
        // the account and children.
        reload();

        // Only non-main processes watch for outside changes, through both file events and the
        // broadcast.
        if (!ProcessUtils.isMainProcess(context)) {
            dataDirObserver = new DataDirObserver(dataStore.getDataDirectory());
            dataDirObserver.startWatching();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reload();
                }
            };
            IntentFilter filter = new IntentFilter(saveAccountAction);
            // From API 33 registerReceiver takes an export flag; RECEIVER_EXPORTED lets the
            // broadcast from the app's other processes reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        refreshAgeGroup();

    }

    public void notifyXiPointChanged() {
        for (XiPointListener xiPointListener : xiPointListeners) {
            xiPointListener.onXiPointChanged();
        }
    }

    public synchronized void reload() {
        try {
            defaultChild = (Child) dataStore.get("default_child");
            account = (Account) dataStore.get("current_account");
            // With no account, the child fields are cleared but defaultChild keeps what the store
            // returned.
            if (account != null) {
                childrenList =
                        (List<Child>) dataStore.get("children" + account.getId());
                selectedChild =
                        (Child) dataStore.get("selected_child" + account.getId());
            } else {
                childrenList = null;
                selectedChild = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An account from the object store wins. Otherwise every field is read again from the JSON
        // entries, which can overwrite defaultChild with null when its entry is empty, since Gson
        // returns null for empty input.
        if (account != null) return;
        try {
            defaultChild = readDefaultChild();
            account = readCurrentAccount();
            if (account != null) {
                childrenList = readChildren(account);
                selectedChild = readSelectedChild(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveAccount() {
        // Writes both stores, then broadcasts so that other processes reload the new account.
        dataStore.put("current_account", getAccount());
        persistAccount(getAccount());
        context.sendBroadcast(new Intent(saveAccountAction));
    }

    public final void persistAccount(Account account) {
        try {
            // A null account removes the entry instead of storing JSON for null, so
            // readCurrentAccount later finds an empty string and returns null.
            if (account == null) {
                PreferenceStore.getPrefs().remove("current_account");
                return;
            }
            PreferenceStore.getPrefs().putString("current_account", new Gson().toJson(account));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void persistSelectedChild(Account account, Child selectedChild) {
        try {
            // A null child is written as the JSON text null, which reads back as null; a null
            // account throws inside the try and is only printed.
            PreferenceStore.getPrefs().putString("selected_child" + account.getId(), new Gson().toJson(selectedChild));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void persistChildren(Account account, List<Child> childrenList) {
        try {
            PreferenceStore.getPrefs().putString("children" + account.getId(), new Gson().toJson(childrenList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void persistDefaultChild(Child child) {
        try {
            PreferenceStore.getPrefs().putString("default_child", new Gson().toJson(child));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void selectChild(long childId) {
        // Does nothing when no list is loaded, when the child is already selected, or when no
        // child has the id.
        if (childrenList == null) return;
        Child current = selectedChild;
        if (current != null && current.getId() == childId) {
            return;
        }

        for (Child child : childrenList) {
            if (child.getId() != childId) continue;
            selectedChild = child;

            dataStore.put("selected_child" + getAccount().getId(), selectedChild);
            persistSelectedChild(getAccount(), selectedChild);

            // The age group is also saved under "stage", which getStoredAgeGroup reads back.
            dataStore.put("stage", selectedChild.getAgeGroup());
            ageGroup = selectedChild.getAgeGroup();
            notifyChildrenChanged();
            break;
        }
    }

    public synchronized void setChildren(List<Child> childrenList) {
        updateChildren(childrenList, false);
    }

    public synchronized void updateChildren(List<Child> childrenList, boolean force) {
        this.childrenList = childrenList;
        // Starts as true, so notification happens whenever the old selected child is missing from
        // the new list, or when nothing was selected at all.
        boolean selectedChildChanged = true;

        /*
         * 1. 是否最初设置进来的
         * 2. 是否选中小孩已经换了
         */
        Child current = selectedChild;
        if (current != null) {
            for (Child child : childrenList) {
                // Compares by id, then by equals. For example, if child 5 is selected and the new
                // list has an equal child 5, the flag becomes false and listeners hear nothing
                // unless force is set; a changed child 5 is swapped in and reported.
                if (selectedChild.getId() == child.getId()) {
                    selectedChildChanged = !selectedChild.equals(child);
                    selectedChild = child;
                    break;
                }
            }
        }

        //更新选中的小孩
        if (selectedChild != null) {
            // Needs a logged-in account; a null account throws here, before anything else is
            // saved.
            dataStore.put("selected_child" + account.getId(), selectedChild);
        }

        //小孩列表修改了
        dataStore.put("children" + getAccount().getId(), (ArrayList) childrenList);
        dataStore.put("current_account", getAccount());

        persistAccount(getAccount());
        persistChildren(getAccount(), childrenList);
        //小孩修改了
        persistSelectedChild(getAccount(), selectedChild);
        if (selectedChildChanged || force) {
            notifyChildrenChanged();
        }

    }

    public synchronized void setDefaultChild(Child child) {
        defaultChild = child;
        dataStore.put("default_child", defaultChild);
        persistDefaultChild(defaultChild);
        // The age group is set from the child only if none is cached, so the child must not be
        // null while ageGroup is null.
        if (ageGroup == null) {
            ageGroup = child.getAgeGroup();
        }
        notifyChildrenChanged();
    }

    /**
     * Always returns true; while logged out nothing is changed or saved.
     */
    public boolean setPreviewModeEnabled(boolean isPreviewMode) {
        Account current = getAccount();
        if (current != null) {
            current.setPreviewModeEnabled(isPreviewMode);
            dataStore.put("current_account", getAccount());
            persistAccount(getAccount());
        }
        return true;
    }

    public void updateBindStatus(List<Account.ThirdPartyUserInfo> thirdPartyUserInfos, boolean notify) {
        if (account != null && account.getBasicInfo() != null) {
            // Only the in-memory account changes unless notify is true, which also saves both
            // stores and tells listeners.
            account.getBasicInfo().bindStatus = thirdPartyUserInfos;
        }
        if (notify) {
            dataStore.put("current_account", getAccount());
            persistAccount(getAccount());
            notifyAccountChanged();
        }
    }

    public void updateAccountInfo(Account.BasicInfo basicInfo) {
        // Replaces the account with a new one built only from basicInfo, so any other field of the
        // old account, such as preview mode, is dropped; no listener is told and no broadcast is
        // sent.
        account = new Account();
        account.setPhone(basicInfo.mPhone);
        account.setId(basicInfo.uid);
        account.setBasicInfo(basicInfo);
        try {
            persistAccount(account);
            dataStore.put("current_account", getAccount());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized void updateChildProfile(Child.Sex sex, String birthDate) {
        if (defaultChild != null) {
            defaultChild.setSex(sex);
            defaultChild.setBirthday(birthDate);
            dataStore.put("default_child", defaultChild);
            persistDefaultChild(defaultChild);
            notifyChildrenChanged();
        }
    }

    public synchronized void updateGrade(int grade) {
        if (defaultChild != null) {
            defaultChild.setGrade(grade);
            dataStore.put("default_child", defaultChild);
            persistDefaultChild(defaultChild);
        }
    }

    public final Account readCurrentAccount() {
        String json = PreferenceStore.getPrefs().getString("current_account", "");
        // An empty entry gives null, because Gson returns null for empty input.
        return new Gson().fromJson(json, Account.class);
    }

    public final Child readSelectedChild(Account account) {
        String json = PreferenceStore.getPrefs().getString("selected_child" + account.getId(), "");
        return new Gson().fromJson(json, Child.class);
    }

    public synchronized List<Child> getChildren() {
        return childrenList;
    }

    public final List<Child> readChildren(Account account) {
        String json = PreferenceStore.getPrefs().getString("children" + account.getId(), "");
        // The TypeToken keeps the Child element type, so Gson builds Child objects rather than
        // generic maps.
        return new Gson().fromJson(json, new TypeToken<List<Child>>() {
        }.getType());
    }

    /**
     * While logged out, every call rereads both stores through reload. A loaded account is read
     * without the lock: this class calls its listeners holding it, and a listener that asks the
     * account service for something waits for that service's lock, which a thread may hold while
     * it asks for the account (putUid, getUserDataService); each would wait for the other.
     */
    public Account getAccount() {
        // Each call while logged out rereads both stores under the lock.
        if (account == null) {
            reload();
        }
        return account;
    }

    public AgeGroup getAgeGroup() {
        // Computed lazily; stays null if no child is logged in and there is no default child.
        if (ageGroup == null) {
            refreshAgeGroup();
        }
        return ageGroup;
    }

    /**
     * The age group in use now: the selected child's, else the default child's.
     */
    public AgeGroup getCurrentAgeGroup() {
        // Gives the cached value, which follows the selected child only once refreshAgeGroup or
        // selectChild has set it.
        return getAgeGroup();
    }

    /**
     * The age group of the default child (the one chosen before logging in), or null.
     */
    public AgeGroup getDefaultAgeGroup() {
        // Reads the field without the lock, so it may miss a change being made on another thread.
        Child child = getDefaultChild();
        return child == null ? null : child.getAgeGroup();
    }

    public synchronized UserId getUserId() {
        Account account = getAccount();
        Child child = getSelectedChild();
        // Both an account and a selected child are needed; logged in with no children gives null.
        if (account == null || child == null) return null;
        return new UserId(account.getId(), child.getId());
    }

    public synchronized Child findChildByName(Child child) {
        if (childrenList == null) return null;
        for (Child cached : childrenList) {
            // Matches by name only and returns the first hit, so two children with the same name
            // resolve to the earlier one.
            if (!cached.getName().equals(child.getName())) continue;
            return cached;
        }
        return null;
    }

    public synchronized Child getSelectedChild() {
        List<Child> children = childrenList;
        if (children == null || children.size() == 0) return null;
        // Uses equals, so a stale selectedChild that is not in the list falls back to the first
        // child without changing the field.
        if (children.contains(selectedChild)) {
            return selectedChild;
        } else {
            return children.get(0);
        }
    }

    public synchronized boolean isLoggedInWithChild() {
        // An account whose children list is null or empty counts as not logged in.
        return getAccount() != null && getSelectedChild() != null;
    }

    public boolean isLoggedIn() {
        return isLoggedInWithChild();
    }

    public boolean isAlbumSignCashBackUser() {
        Account current = getAccount();
        return current != null && current.isAlbumSignCashBackUser();
    }

    public boolean isOperator() {
        Account current = getAccount();
        return current != null && current.isOperator();
    }

    public boolean isPunch300Account() {
        Account current = getAccount();
        return current != null && current.isPunch300Account();
    }

    public boolean isVip() {
        Account current = getAccount();
        return current != null && current.isVip();
    }

    public boolean isPreviewModeEnabled() {
        Account current = getAccount();
        return current != null && current.isPreviewModeEnabled();
    }

    public final void refreshAgeGroup() {
        // Prefers the selected child; the default child is used only when not logged in with a
        // child, and if neither exists the cached value is kept.
        if (isLoggedInWithChild()) {
            ageGroup = getSelectedChild().getAgeGroup();
        } else {
            Child defaultChild = getDefaultChild();
            if (defaultChild != null) {
                ageGroup = defaultChild.getAgeGroup();
            }
        }
    }

    public synchronized void logout(TingService.Callback<Void> callback) {
        Child current = getSelectedChild();
        // Keeps the current child as the default only if there is no default yet, clearing its
        // name so it can serve without an account.
        if (current != null && defaultChild == null) {
            defaultChild = current;
            defaultChild.setName(null);
            dataStore.put("default_child", defaultChild);
            persistDefaultChild(defaultChild);
        }

        selectedChild = null;
        account = null;
        childrenList = null;

        // Saving null to the object store, plus removing the JSON entry, makes the next reload
        // find no account.
        dataStore.put("current_account", null);
        persistAccount(null);

        // Listeners run after the state is cleared and while the lock is held; the callback runs
        // last.
        notifyAccountChanged();
        notifyChildrenChanged();

        if (callback != null) {
            callback.onSuccess(null);
        }
    }


    public void notifyAccountChanged() {
        for (AccountListener accountListener : accountListeners) {
            accountListener.onAccountChanged();
        }
        // The broadcast makes non-main processes reload, including this one if it registered the
        // receiver.
        context.sendBroadcast(new Intent(saveAccountAction));
    }

    public void notifyAccountStateChanged() {
        for (AccountListener accountListener : accountListeners) {
            accountListener.onAccountStateChanged();
        }
    }

    /**
     * Unlike a file event for the selected child, this path also broadcasts, so other processes
     * reload.
     */
    public void notifyChildrenChanged() {
        for (ChildrenListener childrenListener : childrenListeners) {
            childrenListener.onChildrenChanged();
        }
        context.sendBroadcast(new Intent(saveAccountAction));
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public static void initInstance(Context context) {
        instance = new AccountManager(context);
    }

    public void addAccountListener(AccountListener listener) {
        if (listener == null) return;
        accountListeners.add(listener);
    }

    public void addChildrenListener(ChildrenListener listener) {
        if (listener == null) return;
        childrenListeners.add(listener);
    }

    public void addXiPointListener(XiPointListener xiPointListener) {
        if (xiPointListener != null) {
            xiPointListeners.add(xiPointListener);
        }
    }

    public void setAgeGroup(AgeGroup ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void removeAccountListener(AccountListener listener) {
        if (listener == null) return;
        accountListeners.remove(listener);
    }

    public void removeChildrenListener(ChildrenListener listener) {
        if (listener == null) return;
        childrenListeners.remove(listener);
    }

    public void removeXiPointListener(XiPointListener xiPointListener) {
        if (xiPointListener != null) {
            xiPointListeners.remove(xiPointListener);
        }
    }

    public AgeGroup getStoredAgeGroup() {
        return (AgeGroup) dataStore.get("stage");
    }

    public Child getDefaultChild() {
        return defaultChild;
    }

    public final Child readDefaultChild() {
        String json = PreferenceStore.getPrefs().getString("default_child", "");
        return new Gson().fromJson(json, Child.class);
    }

    // Reloads the account state when another process rewrites the stored account or selected child.
    public class DataDirObserver extends FileObserver {

        /**
         * Starts at zero; nothing in this class assigns it.
         */
        public long lastEventTime = 0L;

        public DataDirObserver(String path) {
            // Watches for writes to and creations of files directly in the data folder.
            super(path, MODIFY | CREATE);
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // FileObserver can report a null path, and there is no file name to match then.
            if (path == null) return;
            // The path is relative to the watched folder and is matched by prefix, so names with
            // text after the key, such as an account id, also count.
            if (path.startsWith("selected_child") || path.startsWith("current_account")) {
                reload();
                if (path.startsWith("selected_child")) {
                    // A child file change only calls the listeners in this process and sends no
                    // broadcast; FileObserver calls onEvent on its own thread, not the main
                    // thread.
                    for (ChildrenListener childrenListener : childrenListeners) {
                        childrenListener.onChildrenChanged();
                    }
                } else if (path.startsWith("current_account")) {
                    notifyAccountChanged();
                }
            }
        }
    }

}
