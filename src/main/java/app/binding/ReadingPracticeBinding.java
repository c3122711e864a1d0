/*
 * Binds the k_activity_reading_practice layout to sixty-two final, typed view references, so
 * screen code can reach the recording, lyric, score, playback and result widgets without looking
 * them up itself. inflate creates the tree and passes its root to bind, and bind can also be
 * called directly on an existing tree. bind resolves sixty child ids one after another and stops
 * at the first one that is missing, throwing a NullPointerException that names it. It therefore
 * returns an instance only when every lookup has succeeded. The root is cast to ConstraintLayout
 * and stored both as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.TestScoreViewGroup;
import com.ximalaya.ting.kid.widget.example.ExampleAudioRecordingView;
import com.ximalaya.ting.kid.widget.example.ExampleScoreView;
import com.ximalaya.ting.kid.widget.lyric.LrcView;
import com.ximalaya.ting.kid.widget.play.VideoPlayProgressBar;
import com.ximalaya.ting.kid.R;

/**
 * 封装了layout中的视图绑定
 */
public final class ReadingPracticeBinding implements ViewBinding {
    
    /**
     * Root of the tree handed to bind and the value getRoot returns. It must be a
     * ConstraintLayout, or bind's cast fails.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found by R.id.audio_recording_view, the first of the sixty ids bind checks.
     */
    @NonNull
    public final ExampleAudioRecordingView audioRecordingView;

    /**
     * Found by R.id.check_box_tv.
     */
    @NonNull
    public final CheckBox checkBox;

    /**
     * Not searched for by id: bind stores the root view itself here, so this is always the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found by R.id.first_image_view.
     */
    @NonNull
    public final ImageView firstImage;

    /**
     * Found by R.id.second_image_view.
     */
    @NonNull
    public final ImageView secondImage;

    /**
     * Found by R.id.third_image_view.
     */
    @NonNull
    public final ImageView thirdImage;

    /**
     * Found by R.id.fourth_image_view.
     */
    @NonNull
    public final ImageView fourthImage;

    /**
     * Found by R.id.fifth_image_view.
     */
    @NonNull
    public final ImageView fifthImage;

    /**
     * Found by R.id.sixth_image_view.
     */
    @NonNull
    public final ImageView sixthImage;

    /**
     * Found by R.id.seventh_image_view.
     */
    @NonNull
    public final ImageView seventhImage;

    /**
     * Found by R.id.eighth_image_view, the last of the eight ordinal image lookups.
     */
    @NonNull
    public final ImageView eighthImage;

    /**
     * Found by R.id.first_linearlayout.
     */
    @NonNull
    public final LinearLayout firstLayout;

    /**
     * Found by R.id.second_linearlayout.
     */
    @NonNull
    public final LinearLayout secondLayout;

    /**
     * Found by R.id.third_linearlayout.
     */
    @NonNull
    public final LinearLayout thirdLayout;

    /**
     * Found by R.id.fourth_linearlayout.
     */
    @NonNull
    public final LinearLayout fourthLayout;

    /**
     * Found by R.id.fifth_linearlayout.
     */
    @NonNull
    public final LinearLayout fifthLayout;

    /**
     * Found by R.id.sixth_linearlayout.
     */
    @NonNull
    public final LinearLayout sixthLayout;

    /**
     * Found by R.id.linear_layout, and typed RelativeLayout, so the view under that id must be a
     * RelativeLayout or a subclass of it.
     */
    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * Found by R.id.lrc_view.
     */
    @NonNull
    public final LrcView lrcView;

    /**
     * Found by R.id.first_radio_button.
     */
    @NonNull
    public final  RadioButton firstRadioButton;

    /**
     * Found by R.id.second_radio_button.
     */
    @NonNull
    public final RadioButton secondRadioButton;

    /**
     * Found by R.id.third_radio_button.
     */
    @NonNull
    public final RadioButton thirdRadioButton;
    /**
     * Found by R.id.play_progress_bar.
     */
    @NonNull
    public final VideoPlayProgressBar playProgressBar;

    /**
     * Found by R.id.radio_group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Found by R.id.score_view. It is a separate view from scoreViewGroup, which is found by
     * R.id.score_view_group.
     */
    @NonNull
    public final ExampleScoreView scoreView;

    /**
     * Found by R.id.scroll_view.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Found by R.id.seekBar.
     */
    @NonNull
    public final AppCompatSeekBar seekBar;

    /**
     * Found by R.id.first_textview4. The ten TextView fields after it use the matching second_ to
     * eleventh_textview4 ids, in the same order.
     */
    @NonNull
    public final TextView firstTextView;
    /**
     * Found by R.id.second_textview4.
     */
    @NonNull
    public final TextView secondTextView;
    /**
     * Found by R.id.third_textview4.
     */
    @NonNull

    public final TextView thirdTextView;
    /**
     * Found by R.id.fourth_textview4.
     */
    @NonNull

    public final TextView fourthTextView;
    /**
     * Found by R.id.fifth_textview4.
     */
    @NonNull

    public final TextView fifthTextView;
    /**
     * Found by R.id.sixth_textview4.
     */
    @NonNull

    public final TextView sixthTextView;
    /**
     * Found by R.id.seventh_textview4.
     */
    @NonNull

    public final TextView seventhTextView;
    /**
     * Found by R.id.eighth_textview4.
     */
    @NonNull

    public final TextView eighthTextView;
    /**
     * Found by R.id.ninth_textview4.
     */
    @NonNull

    public final TextView ninthTextView;
    /**
     * Found by R.id.tenth_textview4.
     */
    @NonNull

    public final TextView tenthTextView;
    /**
     * Found by R.id.eleventh_textview4, the last of the ordinal TextView lookups.
     */
    @NonNull

    public final TextView eleventhTextView;

    /**
     * Found by R.id.score_view_group.
     */
    @NonNull

    public final TestScoreViewGroup scoreViewGroup;

    /**
     * Found by R.id.backButton.
     */
    @NonNull
    public final ImageView backButton;

    /**
     * Found by R.id.firstPatternButton.
     */
    @NonNull
    public final ImageView firstPatternButton;

    /**
     * Found by R.id.secondPatternButton.
     */
    @NonNull
    public final ImageView secondPatternButton;

    /**
     * Found by R.id.listenButton.
     */
    @NonNull
    public final ImageView listenButton;

    /**
     * Found by R.id.patternResultImage.
     */
    @NonNull
    public final ImageView patternResultImage;

    /**
     * Found by R.id.playButton.
     */
    @NonNull
    public final ImageView playButton;

    /**
     * Found by R.id.lrcToggleButton and held only as View, so bind accepts any view class under
     * that id. Callers must cast it to use anything beyond View methods.
     */
    @NonNull
    public final View lrcToggleButton;

    /**
     * Found by R.id.nextButton and held only as View, so any view class under that id is accepted.
     */
    @NonNull
    public final View nextButton;

    /**
     * Found by R.id.retryButton and held only as View.
     */
    @NonNull
    public final View retryButton;

    /**
     * Found by R.id.shareButton and held only as View.
     */
    @NonNull
    public final View shareButton;

    /**
     * Found by R.id.authorText.
     */
    @NonNull
    public final TextView authorText;

    /**
     * Found by R.id.mainButton, and typed TextView, so the view under that id must be a TextView
     * or a subclass of it.
     */
    @NonNull
    public final TextView mainButton;

    /**
     * Found by R.id.playTimeText.
     */
    @NonNull
    public final TextView playTimeText;

    /**
     * Found by R.id.readTitleText.
     */
    @NonNull
    public final TextView readTitleText;

    /**
     * Found by R.id.recordTimeText.
     */
    @NonNull
    public final TextView recordTimeText;

    /**
     * Found by R.id.titleText.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Found by R.id.bgmVolumeLayout and held only as View, so bind accepts whatever container
     * class the layout uses there.
     */
    @NonNull
    public final View bgmVolumeLayout;

    /**
     * Found by R.id.idleLayout and held only as View.
     */
    @NonNull
    public final View idleLayout;

    /**
     * Found by R.id.lrcContentLayout and held only as View.
     */
    @NonNull
    public final View lrcContentLayout;

    /**
     * Found by R.id.patternLayout and held only as View.
     */
    @NonNull
    public final View patternLayout;

    /**
     * Found by R.id.recordLayout and held only as View.
     */
    @NonNull
    public final View recordLayout;

    /**
     * Found by R.id.resultLayout, the last id bind checks, and held only as View.
     */
    @NonNull
    public final View resultLayout;
    
    public ReadingPracticeBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ExampleAudioRecordingView audioRecordingView,
                                   @NonNull CheckBox checkBox,
                                   @NonNull ConstraintLayout contentLayout,
                                   @NonNull ImageView firstImage,
                                   @NonNull ImageView secondImage,
                                   @NonNull ImageView thirdImage,
                                   @NonNull ImageView fourthImage,
                                   @NonNull ImageView fifthImage,
                                   @NonNull ImageView sixthImage,
                                   @NonNull ImageView seventhImage,
                                   @NonNull ImageView eighthImage,
                                   @NonNull LinearLayout firstLayout,
                                   @NonNull LinearLayout secondLayout,
                                   @NonNull LinearLayout thirdLayout,
                                   @NonNull LinearLayout fourthLayout,
                                   @NonNull LinearLayout fifthLayout,
                                   @NonNull LinearLayout sixthLayout,
                                   @NonNull RelativeLayout relativeLayout,
                                   @NonNull LrcView lrcView,
                                   @NonNull RadioButton firstRadioButton,
                                   @NonNull RadioButton secondRadioButton,
                                   @NonNull RadioButton thirdRadioButton,
                                   @NonNull VideoPlayProgressBar playProgressBar,
                                   @NonNull RadioGroup radioGroup,
                                   @NonNull ExampleScoreView scoreView,
                                   @NonNull ScrollView scrollView,
                                   @NonNull AppCompatSeekBar seekBar,
                                   @NonNull TextView firstTextView,
                                   @NonNull TextView secondTextView,
                                   @NonNull TextView thirdTextView,
                                   @NonNull TextView fourthTextView,
                                   @NonNull TextView fifthTextView,
                                   @NonNull TextView sixthTextView,
                                   @NonNull TextView seventhTextView,
                                   @NonNull TextView eighthTextView,
                                   @NonNull TextView ninthTextView,
                                   @NonNull TextView tenthTextView,
                                   @NonNull TextView eleventhTextView,
                                   @NonNull TestScoreViewGroup scoreViewGroup,
                                   @NonNull ImageView backButton,
                                   @NonNull ImageView firstPatternButton,
                                   @NonNull ImageView secondPatternButton,
                                   @NonNull ImageView listenButton,
                                   @NonNull ImageView patternResultImage,
                                   @NonNull ImageView playButton,
                                   @NonNull View lrcToggleButton,
                                   @NonNull View nextButton,
                                   @NonNull View retryButton,
                                   @NonNull View shareButton,
                                   @NonNull TextView authorText,
                                   @NonNull TextView mainButton,
                                   @NonNull TextView playTimeText,
                                   @NonNull TextView readTitleText,
                                   @NonNull TextView recordTimeText,
                                   @NonNull TextView titleText,
                                   @NonNull View bgmVolumeLayout,
                                   @NonNull View idleLayout,
                                   @NonNull View lrcContentLayout,
                                   @NonNull View patternLayout,
                                   @NonNull View recordLayout,
                                   @NonNull View resultLayout) {
        this.rootView = rootView;
        this.audioRecordingView = audioRecordingView;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.seventhImage = seventhImage;
        this.eighthImage = eighthImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.relativeLayout = relativeLayout;
        this.lrcView = lrcView;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.playProgressBar = playProgressBar;
        this.radioGroup = radioGroup;
        this.scoreView = scoreView;
        this.scrollView = scrollView;
        this.seekBar = seekBar;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
        this.eleventhTextView = eleventhTextView;
        this.scoreViewGroup = scoreViewGroup;
        this.backButton = backButton;
        this.firstPatternButton = firstPatternButton;
        this.secondPatternButton = secondPatternButton;
        this.listenButton = listenButton;
        this.patternResultImage = patternResultImage;
        this.playButton = playButton;
        this.lrcToggleButton = lrcToggleButton;
        this.nextButton = nextButton;
        this.retryButton = retryButton;
        this.shareButton = shareButton;
        this.authorText = authorText;
        this.mainButton = mainButton;
        this.playTimeText = playTimeText;
        this.readTitleText = readTitleText;
        this.recordTimeText = recordTimeText;
        this.titleText = titleText;
        this.bgmVolumeLayout = bgmVolumeLayout;
        this.idleLayout = idleLayout;
        this.lrcContentLayout = lrcContentLayout;
        this.patternLayout = patternLayout;
        this.recordLayout = recordLayout;
        this.resultLayout = resultLayout;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ReadingPracticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing attachToRoot as false makes inflate return the layout's own root rather than
        // parent, while parent still supplies layout params. Attaching by hand afterwards keeps
        // the view handed to bind the right one.
        View root = inflater.inflate(R.layout.k_activity_reading_practice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ReadingPracticeBinding bind(@NonNull View view) {
        // A missing required child breaks out with its id, which is reported below.
        int id;
        // Every lookup writes id before it searches, so when a break leaves this block, id names
        // exactly the child that was missing and the lines after the block report it.
        missingId: {
            id = R.id.audio_recording_view;
            // findChildViewById returns null when no descendant carries the id. If a view with
            // this id exists but is not an ExampleAudioRecordingView, the cast on assignment
            // throws ClassCastException instead. The same holds for every typed lookup below.
            ExampleAudioRecordingView audioRecordingView = ViewBindings.findChildViewById(view, id);
            if (audioRecordingView == null) {
                break missingId;
            }

            id = R.id.check_box_tv;
            CheckBox checkBox = ViewBindings.findChildViewById(view, id);
            if (checkBox == null) {
                break missingId;
            }

            // This cast runs after only two lookups. A root that is not a ConstraintLayout
            // therefore throws ClassCastException before the remaining fifty-eight ids are
            // checked, even if some of them are also missing.
            ConstraintLayout contentLayout = (ConstraintLayout) view;

            id = R.id.first_image_view;
            ImageView firstImage = ViewBindings.findChildViewById(view, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.second_image_view;
            ImageView secondImage = ViewBindings.findChildViewById(view, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.third_image_view;
            ImageView thirdImage = ViewBindings.findChildViewById(view, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.fourth_image_view;
            ImageView fourthImage = ViewBindings.findChildViewById(view, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = R.id.fifth_image_view;
            ImageView fifthImage = ViewBindings.findChildViewById(view, id);
            if (fifthImage == null) {
                break missingId;
            }

            id = R.id.sixth_image_view;
            ImageView sixthImage = ViewBindings.findChildViewById(view, id);
            if (sixthImage == null) {
                break missingId;
            }

            id = R.id.seventh_image_view;
            ImageView seventhImage =ViewBindings.findChildViewById(view, id);
            if (seventhImage == null) {
                break missingId;
            }

            id = R.id.eighth_image_view;
            ImageView eighthImage = ViewBindings.findChildViewById(view, id);
            if (eighthImage == null) {
                break missingId;
            }

            id = R.id.first_linearlayout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.second_linearlayout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.third_linearlayout;
            LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = R.id.fourth_linearlayout;
            LinearLayout fourthLayout = ViewBindings.findChildViewById(view, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = R.id.fifth_linearlayout;
            LinearLayout fifthLayout = ViewBindings.findChildViewById(view, id);
            if (fifthLayout == null) {
                break missingId;
            }

            id = R.id.sixth_linearlayout;
            LinearLayout sixthLayout = ViewBindings.findChildViewById(view, id);
            if (sixthLayout == null) {
                break missingId;
            }

            id = R.id.linear_layout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.lrc_view;
            LrcView lrcView = ViewBindings.findChildViewById(view, id);
            if (lrcView == null) {
                break missingId;
            }

            id = R.id.first_radio_button;
            RadioButton firstRadioButton = ViewBindings.findChildViewById(view, id);
            if (firstRadioButton == null) {
                break missingId;
            }

            id = R.id.second_radio_button;
            RadioButton secondRadioButton = ViewBindings.findChildViewById(view, id);
            if (secondRadioButton == null) {
                break missingId;
            }

            id = R.id.third_radio_button;
            RadioButton thirdRadioButton = ViewBindings.findChildViewById(view, id);
            if (thirdRadioButton == null) {
                break missingId;
            }

            id = R.id.play_progress_bar;
            VideoPlayProgressBar playProgressBar = ViewBindings.findChildViewById(view, id);
            if (playProgressBar == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(view, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.score_view;
            ExampleScoreView scoreView = ViewBindings.findChildViewById(view, id);
            if (scoreView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(view, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.seekBar;
            AppCompatSeekBar seekBar = ViewBindings.findChildViewById(view, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.first_textview4;
            TextView firstTextView = ViewBindings.findChildViewById(view, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.second_textview4;
            TextView secondTextView = ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.third_textview4;
            TextView thirdTextView = ViewBindings.findChildViewById(view, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = R.id.fourth_textview4;
            TextView fourthTextView = ViewBindings.findChildViewById(view, id);
            if (fourthTextView == null) {
                break missingId;
            }

            id = R.id.fifth_textview4;
            TextView fifthTextView = ViewBindings.findChildViewById(view, id);
            if (fifthTextView == null) {
                break missingId;
            }

            id = R.id.sixth_textview4;
            TextView sixthTextView = ViewBindings.findChildViewById(view, id);
            if (sixthTextView == null) {
                break missingId;
            }

            id = R.id.seventh_textview4;
            TextView seventhTextView = ViewBindings.findChildViewById(view, id);
            if (seventhTextView == null) {
                break missingId;
            }

            id = R.id.eighth_textview4;
            TextView eighthTextView = ViewBindings.findChildViewById(view, id);
            if (eighthTextView == null) {
                break missingId;
            }

            id = R.id.ninth_textview4;
            TextView ninthTextView = ViewBindings.findChildViewById(view, id);
            if (ninthTextView == null) {
                break missingId;
            }

            id = R.id.tenth_textview4;
            TextView tenthTextView = ViewBindings.findChildViewById(view, id);
            if (tenthTextView == null) {
                break missingId;
            }

            id = R.id.eleventh_textview4;
            TextView eleventhTextView = ViewBindings.findChildViewById(view, id);
            if (eleventhTextView == null) {
                break missingId;
            }

            id = R.id.score_view_group;
            TestScoreViewGroup scoreViewGroup = ViewBindings.findChildViewById(view, id);
            if (scoreViewGroup == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(view, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.firstPatternButton;
            ImageView firstPatternButton = ViewBindings.findChildViewById(view, id);
            if (firstPatternButton == null) {
                break missingId;
            }

            id = R.id.secondPatternButton;
            ImageView secondPatternButton = ViewBindings.findChildViewById(view, id);
            if (secondPatternButton == null) {
                break missingId;
            }

            id = R.id.listenButton;
            ImageView listenButton = ViewBindings.findChildViewById(view, id);
            if (listenButton == null) {
                break missingId;
            }

            id = R.id.patternResultImage;
            ImageView patternResultImage = ViewBindings.findChildViewById(view, id);
            if (patternResultImage == null) {
                break missingId;
            }

            id = R.id.playButton;
            ImageView playButton = ViewBindings.findChildViewById(view, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.lrcToggleButton;
            View lrcToggleButton = ViewBindings.findChildViewById(view, id);
            if (lrcToggleButton == null) {
                break missingId;
            }

            id = R.id.nextButton;
            View nextButton = ViewBindings.findChildViewById(view, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.retryButton;
            View retryButton = ViewBindings.findChildViewById(view, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.shareButton;
            View shareButton = ViewBindings.findChildViewById(view, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.authorText;
            TextView authorText = ViewBindings.findChildViewById(view, id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.mainButton;
            TextView mainButton = ViewBindings.findChildViewById(view, id);
            if (mainButton == null) {
                break missingId;
            }

            id = R.id.playTimeText;
            TextView playTimeText = ViewBindings.findChildViewById(view, id);
            if (playTimeText == null) {
                break missingId;
            }

            id = R.id.readTitleText;
            TextView readTitleText = ViewBindings.findChildViewById(view, id);
            if (readTitleText == null) {
                break missingId;
            }

            id = R.id.recordTimeText;
            TextView recordTimeText = ViewBindings.findChildViewById(view, id);
            if (recordTimeText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.bgmVolumeLayout;
            View bgmVolumeLayout = ViewBindings.findChildViewById(view, id);
            if (bgmVolumeLayout == null) {
                break missingId;
            }

            id = R.id.idleLayout;
            View idleLayout = ViewBindings.findChildViewById(view, id);
            if (idleLayout == null) {
                break missingId;
            }

            id = R.id.lrcContentLayout;
            View lrcContentLayout = ViewBindings.findChildViewById(view, id);
            if (lrcContentLayout == null) {
                break missingId;
            }

            id = R.id.patternLayout;
            View patternLayout = ViewBindings.findChildViewById(view, id);
            if (patternLayout == null) {
                break missingId;
            }

            id = R.id.recordLayout;
            View recordLayout = ViewBindings.findChildViewById(view, id);
            if (recordLayout == null) {
                break missingId;
            }

            id = R.id.resultLayout;
            View resultLayout = ViewBindings.findChildViewById(view, id);
            if (resultLayout == null) {
                break missingId;
            }

            // The arguments are positional and many of them share a type. The compiler cannot
            // catch two swapped ImageViews or TextViews, so this order must match the
            // constructor's parameter list exactly. The root fills both rootView and
            // contentLayout.
            return new ReadingPracticeBinding((ConstraintLayout) view, audioRecordingView, checkBox,
                    contentLayout, firstImage, secondImage, thirdImage, fourthImage, fifthImage,
                    sixthImage, seventhImage, eighthImage,  firstLayout,  secondLayout,  thirdLayout,
                    fourthLayout, fifthLayout, sixthLayout, relativeLayout, lrcView, firstRadioButton,
                    secondRadioButton, thirdRadioButton, playProgressBar, radioGroup, scoreView, scrollView,
                    seekBar,  firstTextView, secondTextView, thirdTextView, fourthTextView,
                    fifthTextView,  sixthTextView, seventhTextView, eighthTextView,  ninthTextView,
                    tenthTextView, eleventhTextView, scoreViewGroup,
                    backButton, firstPatternButton, secondPatternButton, listenButton, patternResultImage, playButton, lrcToggleButton, nextButton,
                    retryButton, shareButton, authorText, mainButton, playTimeText, readTitleText, recordTimeText, titleText,
                    bgmVolumeLayout, idleLayout, lrcContentLayout, patternLayout, recordLayout, resultLayout);
        }
        // getResourceName gives the full package:type/entry form. For example, if the first twenty
        // lookups succeed and R.id.second_radio_button is absent, id still holds that value and
        // the message ends with its resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
