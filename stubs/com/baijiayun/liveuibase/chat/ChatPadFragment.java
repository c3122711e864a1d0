// Stands in for the live UI SDK's chat panel (its SDK is not served by any registry): shows the
// panel's chat list layout inside the room's screens; no room sends it messages here.
package com.baijiayun.liveuibase.chat;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BasePadFragment;

public class ChatPadFragment extends BasePadFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pad_chat_list;
    }
}
