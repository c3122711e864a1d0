/*
 * Shows up to three recently played albums, each as a cover image with a name below it, and passes
 * a tap on a cover to a listener as the item bound to that cover. initViews fills two fixed
 * three-slot arrays once, from the constructor. setData first hides every slot, then shows and
 * binds only as many slots as there are items, or hides the whole view when there are none. Each
 * cover stores its item in its view tag, and the shared click handler reads it back from there.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravaren.vtbrsdk.R;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlayings;
import com.ximalaya.ting.kid.listener.OnItemClickListener;

import app.click.ClickDebounceListener;
import app.util4.ImageUtil;
import app.core.ImageUrlResizer;

public class FrequentlyPlayingView extends ConstraintLayout {

    /**
     * Both arrays have length 3, and index i of one pairs with index i of the other; setData
     * relies on this pairing.
     */
    public AlbumTagImageView[] albumTagImageViews;
    public TextView[] nameTextViews;

    public OnItemClickListener<FrequentlyPlaying> onItemClickListener;

    /**
     * One handler serves every cover. The cast works because setData stores a FrequentlyPlaying
     * tag on a cover before attaching this handler. A tap with no listener set is ignored.
     */
    public OnClickListener itemClickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((FrequentlyPlaying) v.getTag());
            }
        }
    };

    public FrequentlyPlayingView(Context context) {
        this(context, null);
    }

    public FrequentlyPlayingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequentlyPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initViews();
    }

    /**
     * INVISIBLE rather than GONE keeps each unused slot's space in the layout, so the visible
     * slots don't shift.
     */
    public final void hideItems() {
        for (AlbumTagImageView albumTagImageView : albumTagImageViews) {
            albumTagImageView.setVisibility(View.INVISIBLE);
        }
        for (TextView nameTextView : nameTextViews) {
            nameTextView.setVisibility(View.INVISIBLE);
        }
    }

    public final void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        albumTagImageViews = new AlbumTagImageView[3];
        nameTextViews = new TextView[3];

        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(2131559372, this);

        albumTagImageViews[0] = findViewById(R.id.item1);
        albumTagImageViews[1] = findViewById(R.id.item2);
        albumTagImageViews[2] = findViewById(R.id.item3);

        nameTextViews[0] = findViewById(2131365602);
        nameTextViews[1] = findViewById(2131365603);
        nameTextViews[2] = findViewById(2131365604);
    }

    public void setData(FrequentlyPlayings data) {
        // Hiding first clears slots left over from an earlier, longer list: three items followed
        // by one leaves slots 1 and 2 hidden.
        hideItems();
        if (data == null || data.frequentlyPlayings == null || data.frequentlyPlayings.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Caps the loop at the slot count: with 5 items only the first 3 are shown, and with 2
        // items slot index 2 stays hidden.
        int maxSize = Math.min(data.frequentlyPlayings.size(), albumTagImageViews.length);

        for (int i = 0; i < maxSize; i++) {
            AlbumTagImageView albumTagImageView = albumTagImageViews[i];
            FrequentlyPlaying frequentlyPlaying = data.frequentlyPlayings.get(i);
            albumTagImageView.setVisibility(View.VISIBLE);
            albumTagImageView.setTag(frequentlyPlaying);

            // Loads the cover URL scaled by a factor of 0.5, with a placeholder resource shown
            // until it loads.
            ImageUtil.INSTANCE.loadUrlWithPlaceholders(
                    albumTagImageView,
                    ImageUrlResizer.INSTANCE.resize(frequentlyPlaying.coverImageUrl, 0.5f),
                    2131231682,
                    0);

            nameTextViews[i].setText(frequentlyPlaying.albumName);
            nameTextViews[i].setVisibility(View.VISIBLE);
            albumTagImageView.setLabelInfo(frequentlyPlaying.labelType, false);
            // A new wrapper is attached on each bind and replaces any earlier click listener on
            // the cover.
            albumTagImageView.setOnClickListener(new ClickDebounceListener(itemClickHandler));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<FrequentlyPlaying> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
