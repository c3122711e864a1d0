package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * BRTCCanvas
 *
 * 视频渲染控制：承载视频画面的 View、渲染模式及镜像设置
 */
public abstract class BRTCCanvas {
    /**
     * 视频窗口的上下文
     */
    protected Context context;

    /**
     * 主线程 Handler
     */
    protected Handler handler;

    /**
     * 子类创建的承接视频画面的 View
     */
    protected View view;

    /***************************************以下参数绑定 view**********************************************/
    /**
     * 视频渲染模式
     */
    protected BRTCTypes.RenderMode renderMode;
    /**
     * 是否启用视频渲染时水平镜像
     */
    protected boolean mirrorHorizontal;
    /**
     * 是否启用视频渲染时垂直镜像
     */
    protected boolean mirrorVertical;
    /***************************************以上参数绑定 view**********************************************/

    /**
     * 构造函数
     *
     * @param context 视频窗口的 context 对象
     */
    public BRTCCanvas(Context context) {
        // context must be non-null, since its main looper is read on the next line.
        this.context = context;
        // Bound to the main looper, so anything posted through handler runs on the UI thread,
        // where view work must happen.
        handler = new Handler(context.getMainLooper());
        mirrorHorizontal = false;
        mirrorVertical = false;
        renderMode = BRTCTypes.RenderMode.BRTCVideoRenderModeFit;

        // Called from the base constructor, so subclass field initializers have not run yet and
        // setupView must not rely on them. It runs after the defaults above, so it can read
        // renderMode and the mirror flags.
        setupView(); //由子类创建 view
    }

    public View getView() {
        return view;
    }

    /**
     * 设置视频渲染模式
     *
     * @param renderMode 渲染模式
     */
    public abstract void setRenderMode(BRTCTypes.RenderMode renderMode);

    /**
     * 启用或关闭视频在渲染时的水平镜像效果
     *
     * @param horizontal 启用或关闭画面水平镜像效果
     */
    public abstract void setMirrorHorizontal(boolean horizontal);

    /**
     * 设置视频渲染时的镜像模式
     *
     * @param horizontal 启用或关闭画面水平镜像效果
     * @param vertical 启用或关闭画面垂直镜像效果
     */
    public abstract void setMirror(boolean horizontal, boolean vertical);

    /**
     * 创建承接视频画面的容器
     */
    protected abstract void setupView();

    @Override
    public String toString() {
        // Reads renderMode.getValue(), so renderMode must stay non-null. The constructor sets a
        // default.
        return "BRTCCanvas{ mirror(horiz:" +
                mirrorHorizontal +
                ",vert:" + mirrorVertical +
                "), mode:" + renderMode.getValue() +
                "}";
    }
}
