/*
 * Shows one album as a row: the cover with its tag, a title with a type icon, the brief intro, the
 * play count and a play button, all inflated from a layout into a ConstraintLayout. Rows are
 * pooled. obtain takes a row from a static pool of up to five or builds a new one, and setData
 * fills it from an Album. recycle clears the listeners and the cover bitmap, detaches the row from
 * its parent and returns it to the pool. A pooled row still shows the previous album's texts, so
 * callers bind it with setData after obtain.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pools;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.Album;

import app.core.ImageUrlResizer;

import app.util3.NumberUtils;
import app.util3.SubscriptionHelper;

import app.util4.ImageUtil;

import util2.DisplayUtils;

public class AlbumItemView extends ConstraintLayout {

    public AlbumTagImageView tagImage;
    public AlbumTitleTextView titleText;
    public TextView introText;
    public AlbumPlayTimeTextView playTimeText;
    public ImageView playButton;

    public boolean visibleToUser;

    /**
     * Static and shared by every caller, so when the pool has a row, obtain ignores its context
     * argument and returns that row with the Context it was built with.
     */
    public static Pools.SynchronizedPool<AlbumItemView> POOL
            = new Pools.SynchronizedPool<>(5);

    public AlbumItemView(Context context) {
        super(context);
        initViews();
    }

    public static AlbumItemView obtain(Context context) {

        AlbumItemView view = POOL.acquire();

        if (view == null)
            view = new AlbumItemView(context);

        return view;
    }

    /**
     * Clears only the cover bitmap and both click listeners; the texts, label and read flag stay
     * until the next setData.
     */
    public void reset() {
        tagImage.setImageBitmap(null);
        setOnClickListener(null);
        playButton.setOnClickListener(null);
    }

    public final void initViews() {

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id, then reads that
        // attribute back as a drawable to use as the row's touch-feedback background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        final int attr[] = new int[]{android.R.attr.selectableItemBackground};
        TypedArray a = getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attr);

        setBackground(a.getDrawable(0));

        // The TypedArray must be recycled after reading; the drawable already taken from it stays
        // in use as the background.
        a.recycle();

        setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        int verticalPadding = DisplayUtils.dp2px(getContext(), 8);
        int horizontalPadding = (int) getContext().getResources()
                .getDimension(R.dimen.horizontal_margin);

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // Passing this as root attaches the inflated children to this view, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_rc_album_daily_listen, this);
        tagImage = findViewById(R.id.tag_image);
        titleText = findViewById(R.id.title_text);
        introText = findViewById(R.id.intro_text);
        playTimeText = findViewById(R.id.play_times);
        playButton = findViewById(R.id.play_button);
    }

    public void recycle() {

        // Listeners are cleared before pooling so a reused row cannot fire a previous owner's
        // handlers.
        reset();

        // A view that still has a parent cannot be added to another one, so the row is detached
        // before it goes back to the pool.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(this);

        // When the pool already holds five rows, this row is dropped. Releasing an instance that
        // is already pooled throws.
        POOL.release(this);
    }

    public void setData(Album album) {
        titleText.setIconType(album.albumType);
        titleText.setText(album.name);
        introText.setText(album.briefIntro);
        playTimeText.setType(album.albumType);
        playTimeText.setText(NumberUtils.formatCountCn(album.playTimes));

        // The second argument becomes AlbumTagImageView's hideTag, which only suppresses the VIP
        // label, so VIP labels disappear when SubscriptionHelper.isEnabled() is true.
        tagImage.setLabelInfo(album.labelType, SubscriptionHelper.isEnabled());
        tagImage.setRead(album.isReadSupported);
        // The cover URL is resized to a thumbnail first, and default_album is passed for both
        // placeholder drawables.
        ImageUtil.instance.loadUrlWithPlaceholders(tagImage,
                ImageUrlResizer.INSTANCE.resizeThumb(album.coverImageUrl),
                R.drawable.default_album, R.drawable.default_album);
    }

    public void setOnButtonPlayClickListener(View.OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }
}
