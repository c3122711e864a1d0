/*
 * Lists the records of one course unit, followed by one extra row for the unit test when the unit
 * has one. A row's played, finished, progress and selection values come from recordStates when it
 * has an entry for the row's ResId, and otherwise from the record itself. The test row's stars
 * come from starCounts or the unit. setUnit must run before binding, because binding reads unit.
 * updatePlaying refreshes only the rows whose playing look changed. Clicks are passed to an
 * onRecordClickListener.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.domain.model.course.CourseUnitRecord;
import com.ximalaya.ting.kid.widget.AnimationImageView;
import com.ximalaya.ting.kid.widget.StarView;
import datahub.AppDataHub;

import java.util.HashMap;
import java.util.List;

public class CourseRecordAdapter extends RecyclerView.Adapter<CourseRecordAdapter.RecordViewHolder> {

    public CourseUnit unit;
    public List<CourseUnitRecord> records;
    public long childId;
    /**
     * Record rows are looked up here with a ResId of type 100000. Rows without an entry fall back
     * to the record's own fields.
     */
    public HashMap<ResId, AppDataHub.RecordState> recordStates;
    /**
     * The test row is looked up here with a ResId of type 3. Without an entry, stars from the unit
     * are shown.
     */
    public HashMap<ResId, Integer> starCounts;
    /**
     * Marks a record as selected only when recordStates has no entry for it.
     */
    public long focusRecordId;
    public long testId;
    public int stars;
    public boolean reviewMode;
    public onRecordClickListener recordClickListener;
    public boolean hasUnitTest;

    public Context context;

    /**
     * When false, the playing row shows its animation paused.
     */
    public boolean playing;
    /**
     * Zero means nothing is playing.
     */
    public long playingRecordId;

    public CourseRecordAdapter(Context context) {
        this(context, false);
    }

    public CourseRecordAdapter(Context context, boolean reviewMode) {
        this.context = context;
        this.reviewMode = reviewMode;
    }

    /**
     * Linear scan that returns the first record with the id. Returns null when records is null or
     * nothing matches.
     */
    public CourseUnitRecord findRecord(long recordId) {
        if (records == null) {
            return null;
        }

        for (int i = 0; i < records.size(); i++) {
            CourseUnitRecord record = records.get(i);
            if (record.getRecordId() == recordId) {
                return record;
            }
        }

        return null;
    }

    /**
     * Copies the records, test id, stars and test flag from the unit. It does not notify the
     * adapter, so the caller has to refresh the list.
     */
    public void setUnit(CourseUnit unit) {
        this.unit = unit;
        this.records = unit.getRecordList();
        this.testId = unit.getTestId();
        this.stars = unit.getStars();
        this.hasUnitTest = unit.hasUnitTest();
    }

    public void setFocusRecordId(long focusRecordId) {
        this.focusRecordId = focusRecordId;
    }

    /**
     * Because zero means nothing is playing, a record whose id is 0 is never shown as playing.
     */
    public final boolean isPlaying(CourseUnitRecord record) {
        if (playingRecordId == 0) {
            return false;
        } else {
            return record.getRecordId() == playingRecordId;
        }
    }

    public final int getRecordCount() {
        return records == null ? 0 : records.size();
    }

    public final int getExtraCount() {
        return hasUnitTest ? 1 : 0;
    }

    /**
     * For example, 5 records plus a unit test give 6 items: positions 0 to 4 are records and
     * position 5 is the test.
     */
    @Override
    public int getItemCount() {
        return getRecordCount() + getExtraCount();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.kid_course_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Any position at or past the record count can only exist when hasUnitTest is true.
        if (position < getRecordCount()) {
            bindRecord(holder, position);
        } else {
            // Trailing item is the unit test
            ResId testResId = new ResId(3, testId, childId, unit.getId(), unit.getAlbumId());
            // starCounts overrides the unit's stars only when it holds an entry for this test's
            // ResId, built from type 3, testId, childId, the unit id and the album id.
            int starCount = stars;
            if (starCounts != null && starCounts.get(testResId) != null) {
                starCount = starCounts.get(testResId);
            }

            // Every view is set in both branches because holders are recycled between record rows
            // and the test row.
            holder.coverIcon.setVisibility(View.VISIBLE);
            holder.titleText.setText(R.string.test);
            holder.coverIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kid_icon_exam_60));
            holder.selectedLabel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(this::onTestClicked);

            // The test button shows only in review mode.
            if (reviewMode) {
                holder.testButton.setVisibility(View.VISIBLE);
            } else {
                holder.testButton.setVisibility(View.GONE);
            }

            holder.starView.setStartCount(starCount);
            holder.starView.setVisibility(View.VISIBLE);
            holder.progressRow.setVisibility(View.GONE);
            holder.playingAnimation.setVisibility(View.GONE);
        }
    }

    public final void bindRecord(@NonNull RecordViewHolder holder, int position) {
        CourseUnitRecord record = records.get(position);

        boolean hasPlayed;
        boolean isFinished;

        // childId is part of this lookup key, so setChildId has to be called before rows are
        // bound.
        ResId resId = new ResId(100000, record.getRecordId(), childId,
                unit.getId(), record.getAlbumId());

        AppDataHub.RecordState state = recordStates == null ? null : recordStates.get(resId);

        holder.titleText.setText(record.getTitle());
        // Review mode never shows the selected label. Otherwise a stored state's selected flag
        // wins over focusRecordId.
        if (reviewMode) {
            holder.selectedLabel.setVisibility(View.GONE);
        } else {
            boolean selected;
            if (state == null) {
                selected = focusRecordId == record.getRecordId();
            } else {
                selected = state.selected;
            }

            holder.selectedLabel.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> onRecordClicked(record, v));
        // The playing row hides the cover behind the animation, which runs only while playing is
        // true. Other rows show a video or audio icon and keep the animation paused.
        if (isPlaying(record)) {
            holder.coverIcon.setVisibility(View.INVISIBLE);
            holder.playingAnimation.setVisibility(View.VISIBLE);
            holder.playingAnimation.setPaused(!playing);
        } else {
            holder.coverIcon.setVisibility(View.VISIBLE);
            holder.coverIcon.setImageDrawable(record.isVideo() ? ContextCompat.getDrawable(context,
                    R.drawable.kid_ic_course_video_play_40_40) : ContextCompat.getDrawable(context, R.drawable.kid_ic_course_audio_play_40_40));
            holder.playingAnimation.setVisibility(View.GONE);
            holder.playingAnimation.setPaused(true);
        }
        // Record rows hide the stars and test button and show the progress row, undoing a previous
        // test-row bind.
        holder.starView.setVisibility(View.GONE);
        holder.progressRow.setVisibility(View.VISIBLE);
        holder.testButton.setVisibility(View.GONE);

        // Not played shows the unfinished icon. Played and finished shows the finished icon.
        // Played but unfinished shows the learning icon with a percentage: a state with played
        // true, finished false and percentage 40 passes 40 into the kid_percentage format.
        hasPlayed = state == null ? record.hasStudyHistory() : state.played;
        isFinished = state == null ? record.isFinish() : state.finished;

        if (!hasPlayed) {
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kid_unfinished_ico));
            holder.statusText.setText(context.getString(R.string.kid_not_play));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.kid_standard_black_50));
        } else {
            if (isFinished) {
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kid_finished_ico));
                holder.statusText.setText(context.getString(R.string.finished));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.kid_finished_text));
            } else {
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kid_learning_ico));
                holder.statusText.setText(String.format(context.getString(R.string.kid_percentage),
                        state == null ? record.getPlayPercentage() : state.percentage));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.kid_standard_black_50));
            }
        }
    }

    /**
     * Clicking the record that is already playing does nothing, as does any click when no listener
     * is set.
     */
    private void onRecordClicked(CourseUnitRecord record, View v) {
        if (recordClickListener != null && record.getRecordId() != playingRecordId) {
            recordClickListener.onRecordClick(unit, record);
        }
    }

    private void onTestClicked(View v) {
        if (recordClickListener != null) {
            recordClickListener.onTestClick(unit, testId);
        }
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setRecordStates(HashMap<ResId, AppDataHub.RecordState> recordStates) {
        this.recordStates = recordStates;
    }

    public void setStarCounts(HashMap<ResId, Integer> starCounts) {
        this.starCounts = starCounts;
    }

    public void setRecordClickListener(onRecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    /**
     * Returns early without storing the new values when no records are set. Otherwise the new
     * values are stored before the refresh, so rebinding sees them. Example: going from record 7
     * at position 2 to record 9 at position 4 refreshes positions 2 and 4. Pausing record 7 keeps
     * the same id and refreshes only position 2.
     */
    public void updatePlaying(long playingRecordId, boolean playing) {
        if (records == null) {
            return;
        }

        this.playing = playing;

        long lastRecordId = this.playingRecordId;
        this.playingRecordId = playingRecordId;

        // Locate the previously playing and the newly playing rows so only they are refreshed
        int lastRecordPos = -1;
        int playingRecordPos = -1;
        for (int i = 0; i < records.size(); i++) {
            CourseUnitRecord record = records.get(i);
            // When the old and new ids name the same record, one position covers both and the scan
            // stops.
            if (record.getRecordId() == lastRecordId &&
                    record.getRecordId() == playingRecordId) {
                lastRecordPos = i;
                playingRecordPos = i;
                break;
            }

            if (record.getRecordId() == lastRecordId) {
                lastRecordPos = i;
            } else if (record.getRecordId() == playingRecordId) {
                playingRecordPos = i;
            }

            // Stops as soon as both rows are found.
            if (lastRecordPos != -1 && playingRecordPos != -1) {
                break;
            }
        }

        // Neither id belongs to this unit, so no row needs a refresh.
        if (playingRecordPos == -1 && lastRecordPos == -1) {
            return;
        }

        if (lastRecordPos == playingRecordPos) {
            notifyItemChanged(playingRecordPos);
        } else {
            if (lastRecordPos != -1) {
                notifyItemChanged(lastRecordPos);
            }
            if (playingRecordPos != -1) {
                notifyItemChanged(playingRecordPos);
            }
        }
    }

    /**
     * Views of kid_course_record_item; one holder type serves both record rows and the test row.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverIcon;
        public TextView titleText;
        public TextView selectedLabel;
        public AnimationImageView playingAnimation;
        public LinearLayout progressRow;
        public ImageView statusIcon;
        public TextView statusText;
        public StarView starView;
        public View testButton;

        public RecordViewHolder(View itemView) {
            super(itemView);
            coverIcon = itemView.findViewById(R.id.icon);
            titleText = itemView.findViewById(R.id.title);
            selectedLabel = itemView.findViewById(R.id.selected_label);
            statusIcon = itemView.findViewById(R.id.state_icon);
            playingAnimation = itemView.findViewById(R.id.playing_anim);
            statusText = itemView.findViewById(R.id.state_text);
            starView = itemView.findViewById(R.id.star_view);
            progressRow = itemView.findViewById(R.id.progress_row);
            testButton = itemView.findViewById(R.id.test_btn);
        }
    }

    /**
     * onRecordClick receives the unit and the clicked record; onTestClick receives the unit and
     * its test id.
     */
    public interface onRecordClickListener {
        void onRecordClick(CourseUnit unit, CourseUnitRecord record);

        void onTestClick(CourseUnit unit, long testId);
    }
}
