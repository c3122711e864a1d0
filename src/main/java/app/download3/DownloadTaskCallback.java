/*
 * Adapter for download events that funnels every list callback into handleBatch and every
 * single-item callback except preparation into handleItem. Both hooks are empty by default, so
 * subclasses override one or two hooks instead of each event. Errors reach handleItem without
 * their code or message.
 */
package app.download3;

import androidx.annotation.NonNull;

import download.DownloadItem;

import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback;

import java.util.List;

public abstract class DownloadTaskCallback implements IKidDownloadTaskCallback {
    @Override
    public void onAdd(@NonNull List<DownloadItem> tasks) {
        handleBatch(tasks);
    }

    @Override
    public void onDelete(@NonNull List<DownloadItem> tasks) {
        handleBatch(tasks);
    }

    @Override
    public void onDownloadProgress(@NonNull List<DownloadItem> tasks) {
        handleBatch(tasks);
    }

    @Override
    public void onPause(@NonNull List<DownloadItem> tasks) {
        handleBatch(tasks);
    }

    @Override
    public void onWait(@NonNull List<DownloadItem> tasks) {
        handleBatch(tasks);
    }

    /**
     * 添加到下载队列
     */
    @Override
    public void onAdd(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }

    /**
     * 从下载队列删除
     */
    @Override
    public void onDelete(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }

    /**
     * 下载中进度更新
     */
    @Override
    public void onDownloadProgress(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }

    /**
     * 下载暂停
     */
    @Override
    public void onPause(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }

    /**
     * 等待下载
     */
    @Override
    public void onWait(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }

    /**
     * Receives the list from onAdd, onDelete, onDownloadProgress, onPause and onWait; the event
     * type is not passed, so an override cannot tell them apart.
     */
    public void handleBatch(List<DownloadItem> tasks) {}

    /**
     * Receives the item from add, delete, progress, pause, wait, start, complete and error events,
     * with no event type, so an override sees only the item.
     */
    public void handleItem(DownloadItem item) {}

    /**
     * 下载完成
     */
    @Override
    public void onComplete(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }

    /**
     * 下载出错
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    @Override
    public void onError(@NonNull DownloadItem downloadItem, int errorCode, String message) {
        // errorCode and message are dropped; only the item reaches handleItem.
        handleItem(downloadItem);
    }

    /**
     * 准备下载
     */
    @Override
    public void onPrepare(@NonNull DownloadItem downloadItem) {
    }

    /**
     * A preparation failure carries only an id, no item, and is ignored.
     */
    @Override
    public void onPrepareError(long id) {
    }

    /**
     * 开始下载
     */
    @Override
    public void onStart(@NonNull DownloadItem downloadItem) {
        handleItem(downloadItem);
    }
}
