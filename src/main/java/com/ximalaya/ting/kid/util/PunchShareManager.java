/*
 * Turns a check-in share request into two bitmaps. A single-thread executor downloads the share
 * picture off the main thread. It then posts the picture, the activity info and the callback to a
 * Handler. The Handler inflates the card layout, fills it, measures and lays it out off screen,
 * and renders both the background frame and the whole card to bitmaps. The Handler holds the
 * activity only weakly, so a share that finishes after the activity is collected is dropped
 * silently. Requests run one at a time in submission order.
 */
package com.ximalaya.ting.kid.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.activity.KidActivityInfo;
import app.util3.QrCodeUtils;
import util2.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PunchShareManager {

    public interface Callback {
        /**
         * 成功生成图片回调，该回调运行在主线程
         */
        void onSuccess(Bitmap background, Bitmap card);

        /**
         * 生成图片失败回调
         */
        void onFail();
    }

    private ExecutorService executor;
    private ShareHandler shareHandler;

    public PunchShareManager(Activity activity) {
        // One core and one maximum thread with an unbounded LinkedBlockingQueue, so extra requests
        // wait in the queue instead of spawning threads. allowCoreThreadTimeOut lets the worker
        // end after 60 idle seconds, so an idle manager keeps no thread alive.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        // A Handler made with no arguments binds to the looper of the thread running this
        // constructor. That is where handleMessage, and therefore onSuccess, run.
        shareHandler = new ShareHandler(activity);
    }

    /**
     * 分享打卡
     */
    public void sharePunchCard(final KidActivityInfo activityInfo, final Callback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Picasso's get() downloads synchronously and blocks, which is why this runs
                    // on the executor. Any failure here calls onFail directly on the worker thread
                    // rather than through the Handler.
                    Bitmap bitmap = Picasso.get().load(activityInfo.sharePictureUrl).get();
                    Message message = Message.obtain();
                    ShareData shareData = new ShareData();
                    shareData.bitmap = bitmap;
                    shareData.activityInfo = activityInfo;
                    shareData.callback = callback;
                    message.obj = shareData;
                    shareHandler.sendMessage(message);
                } catch (Exception e){
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        });
    }

    private static class ShareData {
        public Bitmap bitmap;
        public KidActivityInfo activityInfo;
        public Callback callback;
    }

    /**
     * Receives the downloaded bitmap on the looper thread and does all view inflation, measuring
     * and drawing there.
     */
    private static class ShareHandler extends Handler {

        private WeakReference<Activity> activityRef;

        ShareHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareData shareData = (ShareData) msg.obj;
            Activity activity = activityRef.get();
            KidActivityInfo activityInfo = shareData.activityInfo;
            PunchShareManager.Callback callback = shareData.callback;
            // If the activity has been collected, the message is dropped and neither onSuccess nor
            // onFail is called.
            if (activity == null) {
                return;
            }
            try {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_share_punch_card_model, null);
                FrameLayout flShareBg = viewGroup.findViewById(R.id.fl_share_bg);
                TextView tvPunchDay = viewGroup.findViewById(R.id.tv_punch_card_day);
                TextView tvAphorism = viewGroup.findViewById(R.id.tv_aphorism);
                ImageView imgQrCode = viewGroup.findViewById(R.id.img_qr_code);
                ImageView imgShareBg = viewGroup.findViewById(R.id.img_share_bg);

                // The shown day is one past the stored count; for example, joinDays 4 is formatted
                // as day 5.
                tvPunchDay.setText(String.format(activity.getString(R.string.punch_card_day), activityInfo.joinDays + 1));
                tvAphorism.setText(activityInfo.shareContent);
                imgShareBg.setImageBitmap(shareData.bitmap);
                imgQrCode.setImageBitmap(QrCodeUtils.createQrCode(activityInfo.shareUrl, 50, 50));

                WindowManager wm = activity.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Width is capped at 300 dp converted to pixels and height at the screen height.
                // AT_MOST lets wrap_content content come out smaller than either cap.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(activity, 300), View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);
                viewGroup.measure(widthSpec, heightSpec);
                // Laying out at the origin gives the root and its children real sizes, which
                // drawViewToBitmap reads through getWidth and getHeight.
                viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());

                // The background frame is laid out as part of the card, so it is rendered on its
                // own at its laid-out size.
                Bitmap bgBitmap = drawViewToBitmap(flShareBg);
                Bitmap modelBitmap = drawViewToBitmap(viewGroup);
                if (callback != null) {
                    callback.onSuccess(bgBitmap, modelBitmap);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if(callback != null){
                    callback.onFail();
                }
            }
        }

        /**
         * Needs a view that has been laid out with nonzero width and height, since
         * Bitmap.createBitmap rejects zero sizes. The white fill comes first so transparent parts
         * of the view come out white.
         */
        private Bitmap drawViewToBitmap(View view) {
            Bitmap modelBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(modelBitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return modelBitmap;
        }
    }
}
