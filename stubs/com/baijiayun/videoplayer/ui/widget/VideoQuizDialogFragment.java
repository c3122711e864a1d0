// Stands in for the playback UI SDK's quiz dialog (its SDK is not served by any registry): it holds
// a video's quizzes by the second at which each shows, says when playback reaches one that has not
// shown yet, and, shown, lets the user go on past it. The quiz's questions are not modelled here.
package com.baijiayun.videoplayer.ui.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class VideoQuizDialogFragment extends DialogFragment {

    /** What the user does with a shown quiz. */
    public interface SubmitClickListener {
        void commit(VideoQuizAnswerModel videoQuizAnswerModel);

        /** The quiz is done; playback goes on from time (-1: where it stopped). */
        void finish(int time);

        void skip(VideoQuizAnswerModel videoQuizAnswerModel);
    }

    private SubmitClickListener submitClickListener;
    private final TreeMap<Integer, VideoQuizListModel> quizMap = new TreeMap<>();
    private final Set<Integer> shownTimes = new HashSet<>();

    public VideoQuizDialogFragment() {
    }

    public VideoQuizDialogFragment(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    /** Refills the quizzes, by the second at which each shows. */
    public void initQuizMap(List<VideoQuizListModel> quizList) {
        quizMap.clear();
        for (VideoQuizListModel quiz : quizList) {
            quizMap.put(quiz.time, quiz);
        }
    }

    /** The second of a quiz that has not shown yet and is due at this position, else -1. */
    public int isShowTime(int position) {
        if (quizMap.containsKey(position) && shownTimes.add(position)) {
            return position;
        }
        return -1;
    }

    /** Readies the dialog for the quiz that is due; the stand-in shows no questions, so nothing to ready. */
    public void updateViewBeforeShow() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (submitClickListener != null) {
                        submitClickListener.skip(new VideoQuizAnswerModel());
                    }
                })
                .create();
    }
}
