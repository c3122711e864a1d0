/*
 * Full-screen, dimmed preview that pages through a list of image URLs with a ViewPager, starting
 * at a chosen position. Each page loads its image with Glide: URLs ending in ".gif" load as
 * animated GIFs, and all others load from a URL scaled to the screen size. A loading label on each
 * page turns into an error message if the load fails. The fragment handles no user actions itself;
 * every action goes to the optional Callback. A tap calls afterDismiss, a long press hands a save
 * model to save, and the courseware button passes the page URL to toCourseware. Each page is keyed
 * by a ViewHolder, which destroyItem uses to cancel that page's timer, clear its Glide request and
 * remove its view.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.AliCloudImageUtil;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * show fullscreen picture dialog.
 */
public class ChatPictureViewFragment extends BaseDialogFragment {

    /**
     * Cleared in onDestroy; every call site checks for null, so events after destruction are
     * dropped.
     */
    public Callback callback;

    public interface Callback {
        void toCourseware(String url);

        void save(ChatImgSaveModel model);

        void afterDismiss();
    }

    /**
     * No-op Callback, so callers can override only the methods they need.
     */
    public static class SimpleChatPicCallback implements Callback {
        @Override
        public void toCourseware(String url) {
            //do nothing
        }

        @Override
        public void save(ChatImgSaveModel model) {
            //do nothing
        }

        @Override
        public void afterDismiss() {
            //do nothing
        }
    }

    /**
     * "pos" picks the first page shown, and the flag controls whether each page shows the
     * courseware button.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> urlWithParams, int position, boolean isTeacherOrAssistant) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("url", urlWithParams);
        bundle.putInt("pos", position);
        bundle.putBoolean("isTeacherOrAssistant", isTeacherOrAssistant);
        ChatPictureViewFragment dialog = new ChatPictureViewFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Sets no "pos" or flag; Bundle defaults make the preview open at index 0 with the courseware
     * button hidden.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> urlWithParams) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("url", urlWithParams);
        ChatPictureViewFragment dialog = new ChatPictureViewFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_image_preview;
    }

    @Override
    public int getContentBackgroundColor() {
        // Transparent content background, so only the window dim shows behind the image.
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }

    @Override
    public void setWindowParams(@NonNull WindowManager.LayoutParams params) {
        super.setWindowParams(params);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims the screen behind the preview to 85 percent.
        params.dimAmount = 0.85f;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.BJYViewBigPicAnim;
    }

    @Override
    public void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        PreviewViewpager viewPager = (PreviewViewpager) $.id(R.id.chat_preview_viewpager).view();
        // Without arguments no adapter is set and the pager stays empty.
        viewPager.setAdapter(getArguments() != null ? new ChatPicturePagerAdapter(getArguments().getStringArrayList("url")) : null);
        // A missing "pos" key reads as 0, which is the first image.
        viewPager.setCurrentItem(getArguments().getInt("pos"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public class ChatPicturePagerAdapter extends PagerAdapter {
        /**
         * May be null, in which case getCount reports no pages.
         */
        public List<String> data;

        public ChatPicturePagerAdapter(List<String> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            // Inflated without attaching, because the view is added to the container explicitly
            // just before returning.
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_chat_image_preview, container, false);
            PhotoView picture = rootView.findViewById(R.id.lp_dialog_big_picture_img);
            TextView tvLoading = rootView.findViewById(R.id.lp_dialog_big_picture_loading_label);
            ImageView coursewareBtn = rootView.findViewById(R.id.picture_to_courseware_btn);
            if (getArguments() != null) {
                coursewareBtn.setVisibility(getArguments().getBoolean("isTeacherOrAssistant") ? View.VISIBLE : View.GONE);
            }

            String url = data.get(position);
            // The suffix check is case-sensitive, so "photo.GIF" takes the scaled static path. The
            // static path asks for an image fitted to the screen's pixel width and height.
            if (url.endsWith(".gif")) {
                Glide.with(ChatPictureViewFragment.this)
                        .asGif()
                        .load(url)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                                // getString throws when the fragment is detached, and a load can
                                // fail after the fragment has left, so the message is set only
                                // while an activity exists.
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                // Returning false lets Glide continue its normal handling of the
                                // target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                                // Hides the loading label once the image is ready.
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }

                        })
                        .into(picture);
            } else {
                Glide.with(ChatPictureViewFragment.this)
                        .load(AliCloudImageUtil.getScaledUrl(url, "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(picture);
            }


            // The holder, not the view, is the page key, so isViewFromObject and destroyItem work
            // through it.
            ViewHolder holder = new ViewHolder();
            holder.photoView = picture;
            holder.rootView = rootView;

            picture.setOnLongClickListener(v -> onPictureLongClick(picture, url, v));

            setDismissListener(picture);
            coursewareBtn.setOnClickListener(v -> {
                PluginAgent.click(v);
                // Taps are ignored until an image has loaded into the view.
                if (picture.getDrawable() == null) {
                    return;
                }
                // The button is disabled for 2 seconds to block repeat sends, then re-enabled on
                // the main thread. The disposable is kept so destroyItem can cancel the timer if
                // the page goes away first.
                coursewareBtn.setEnabled(false);
                if (callback != null) {
                    callback.toCourseware(url);
                }
                holder.disposableOfClicked = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    coursewareBtn.setEnabled(true);
                });
            });

            container.addView(rootView);
            return holder;
        }

        private void setDismissListener(PhotoView photo) {
            // A tap only notifies the callback; the fragment does not dismiss itself here.
            photo.setOnViewTapListener((view, x, y) -> {
                if (callback != null) {
                    callback.afterDismiss();
                }
            });
        }

        /**
         * Returns null when nothing is loaded. A BitmapDrawable is PNG-encoded; the quality value
         * of 100 has no effect on lossless PNG. Any other drawable, such as a GifDrawable, yields
         * a model flagged as GIF that carries the URL instead of bytes.
         */
        private ChatImgSaveModel convertBmpToByteArray(ImageView imgPic, String url) {
            if (imgPic.getDrawable() == null) {
                return null;
            }
            if (imgPic.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) imgPic.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return new ChatImgSaveModel(false, baos.toByteArray());
            } else {
                return new ChatImgSaveModel(true, url);
            }
        }

        public boolean onPictureLongClick(PhotoView img, String url, View view) {
            ChatImgSaveModel model = convertBmpToByteArray(img, url);
            // Nothing is sent when there is no model, or when a non-GIF model has no bitmap
            // source. In every case the method returns true, which consumes the long press.
            if (model == null || (!model.isGif() && model.getBitmapSrc() == null)) {
                return true;
            }
            if (callback != null) {
                callback.save(model);
            }
            return true;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Cancels the page's pending button timer, clears its Glide request and removes its
            // view.
            ViewHolder holder = (ViewHolder) object;
            RxUtils.dispose(holder.disposableOfClicked);
            Glide.with(container).clear(holder.photoView);
            container.removeView(holder.rootView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((ViewHolder) object).rootView;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Per-page record that holds the root view, the image view and the courseware timer's
     * disposable.
     */
    public static class ViewHolder {
        public Disposable disposableOfClicked;

        public View rootView;
        public PhotoView photoView;
    }
}
