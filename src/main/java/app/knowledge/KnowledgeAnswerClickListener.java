/*
 * Captures the player's knowledge-answer state at construction and, on each list-item click,
 * forwards that state plus the click's adapter, view and position to
 * KnowledgeHelper.handleAnswerClick. Every field is final, so one listener keeps the same adapter,
 * album, knowledge info, position and showAnswer flag, and a new instance is needed when any of
 * these should change.
 */
package app.knowledge;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ximalaya.ting.kid.KidFragment;
import com.ximalaya.ting.kid.container.player.KidPlayerKnowledgeAnswerAdapter;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo;

import app.binding.PlayerPageBinding2;

public final class KnowledgeAnswerClickListener implements OnItemClickListener {

    public final PlayerPageBinding2 eventSink;
    public final KidPlayerKnowledgeAnswerAdapter adapter;
    public final AlbumDetail albumDetail;
    public final PlayerKnowledgeInfo knowledgeInfo;
    public final int position;
    public final boolean showAnswer;
    public final KidFragment fragment;

    public KnowledgeAnswerClickListener(KidPlayerKnowledgeAnswerAdapter adapter,
                                 AlbumDetail albumDetail, PlayerKnowledgeInfo knowledgeInfo,
                                 int position, boolean showAnswer, PlayerPageBinding2 eventSink,
                                 KidFragment fragment) {
        this.adapter = adapter;
        this.albumDetail = albumDetail;
        this.knowledgeInfo = knowledgeInfo;
        this.position = position;
        this.showAnswer = showAnswer;
        this.eventSink = eventSink;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KnowledgeHelper.handleAnswerClick(this.adapter, this.albumDetail, this.knowledgeInfo, this.position,
                this.showAnswer, this.eventSink, this.fragment, adapter, view, position);
    }
}
