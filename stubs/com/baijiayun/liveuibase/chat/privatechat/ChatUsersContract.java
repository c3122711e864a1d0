// Stands in for the live UI SDK's contract of the chat user list (its SDK is not served by any
// registry): what the list's adapter reads from its presenter, and what the presenter tells its
// view.
package com.baijiayun.liveuibase.chat.privatechat;

import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.livebase.models.imodels.IUserModel;

public interface ChatUsersContract {

    interface View {
        void setPresenter(Presenter presenter);

        void notifyDataChanged();

        void showPrivateChatLabel(String label);

        void privateChatUserChanged(boolean show);
    }

    interface Presenter extends BasePresenter {
        int getCount();

        IUserModel getUser(int position);

        String getTeacherLabel();

        String getAssistantLabel();

        IUserModel getPrivateChatUser();
    }
}
