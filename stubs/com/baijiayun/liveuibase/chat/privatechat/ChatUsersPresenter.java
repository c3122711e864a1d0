// Stands in for the live UI SDK's presenter of the chat user list (its SDK is not served by any
// registry): the room's online users, found by name, loaded page by page, for choosing whom to
// mention (@) or to chat with privately; the local user is left out of the list.
package com.baijiayun.liveuibase.chat.privatechat;

import android.text.TextUtils;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.base.RouterListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChatUsersPresenter implements ChatUsersContract.Presenter {

    private final ChatUsersContract.View view;
    /** True when the list chooses a user to mention rather than to chat with privately. */
    private final boolean isAt;
    private final List<IUserModel> users = new ArrayList<>();
    private RouterListener router;
    private String keyword = "";
    private boolean isLoading;
    private Disposable disposableOfOnlineUser;

    public ChatUsersPresenter(ChatUsersContract.View view, boolean isAt) {
        this.view = view;
        this.isAt = isAt;
    }

    public void setRouter(RouterListener router) {
        this.router = router;
    }

    public RouterListener getRouter() {
        return router;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /** Asks the room for the next page of online users. */
    public void loadMore() {
        isLoading = true;
        router.getLiveRoom().getOnlineUserVM().loadMoreUser();
    }

    /** Shows only the users whose names hold the keyword; an empty keyword shows everyone. */
    public void searchByName(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        updateUsers();
    }

    @Override
    public void subscribe() {
        updateUsers();
        disposableOfOnlineUser = router.getLiveRoom().getOnlineUserVM().getObservableOfOnlineUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    isLoading = false;
                    updateUsers();
                });
    }

    private void updateUsers() {
        users.clear();
        String selfId = router.getLiveRoom().getCurrentUser().getUserId();
        for (IUserModel user : router.getLiveRoom().getOnlineUserVM().getOnlineUserList()) {
            if (TextUtils.equals(user.getUserId(), selfId)) {
                continue;
            }
            if (TextUtils.isEmpty(keyword) || (user.getName() != null && user.getName().contains(keyword))) {
                users.add(user);
            }
        }
        view.notifyDataChanged();
    }

    @Override
    public int getCount() {
        return isLoading ? users.size() + 1 : users.size();
    }

    /** The user at the position, or null for the loading row after the last user. */
    @Override
    public IUserModel getUser(int position) {
        return position < users.size() ? users.get(position) : null;
    }

    @Override
    public String getTeacherLabel() {
        return "老师";
    }

    @Override
    public String getAssistantLabel() {
        String label = router.getLiveRoom().getCustomizeAssistantLabel();
        return TextUtils.isEmpty(label) ? "助教" : label;
    }

    /** The user of the running private chat; none while choosing whom to mention. */
    @Override
    public IUserModel getPrivateChatUser() {
        return isAt ? null : router.getLiveRoom().getChatVM().getPrivateChatUser();
    }

    @Override
    public void unSubscribe() {
        if (disposableOfOnlineUser != null) {
            disposableOfOnlineUser.dispose();
            disposableOfOnlineUser = null;
        }
    }

    @Override
    public void destroy() {
        unSubscribe();
    }
}
