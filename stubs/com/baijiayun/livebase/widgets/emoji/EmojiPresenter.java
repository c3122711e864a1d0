// Stands in for the live UI SDK's presenter of the emoji panel (its SDK is not served by any
// registry): it holds the emoji list that the panel shows.
package com.baijiayun.livebase.widgets.emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiPresenter {

    private final EmojiFragment view;
    private final List<IExpressionModel> emojiList = new ArrayList<>();

    public EmojiPresenter(EmojiFragment view, List<? extends IExpressionModel> emojiList) {
        this.view = view;
        if (emojiList != null) {
            this.emojiList.addAll(emojiList);
        }
    }

    public List<IExpressionModel> getEmojiList() {
        return emojiList;
    }
}
