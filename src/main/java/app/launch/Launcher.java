package app.launch;

import android.content.Context;

/**
 * 启动器
 */
public interface Launcher {

    /**
     * 执行启动方法
     *
     * @param context 上下文
     * @param link    跳转链接
     */
    void launch(Context context, String link);

}
