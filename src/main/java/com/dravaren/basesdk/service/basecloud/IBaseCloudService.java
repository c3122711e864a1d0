package com.dravaren.basesdk.service.basecloud;

import com.dravaren.basesdk.service.base.IBaseService;
import com.dravaren.basesdk.service.basecloud.callback.BookFeedbackCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookResourceLibraryUpdateCallback;
import com.dravaren.basesdk.service.basecloud.callback.BookSaveReasonCallback;
import com.dravaren.basesdk.service.basecloud.callback.CardFingerFrameCallback;
import com.dravaren.basesdk.service.basecloud.callback.CardInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.CommonConfigCallback;
import com.dravaren.basesdk.service.basecloud.callback.FeedbackCallback;
import com.dravaren.basesdk.service.basecloud.callback.GetBookFingerDataCallback;
import com.dravaren.basesdk.service.basecloud.callback.ListBookRepoPriorityCallback;
import com.dravaren.basesdk.service.basecloud.callback.RecognizeCallback;
import com.dravaren.basesdk.service.basecloud.callback.UploadReadRecordCallback;
import com.dravaren.basesdk.service.basecloud.callback.UploadReportCallback;
import com.dravaren.basesdk.service.basecloud.callback.VersionCheckCallback;

import java.util.HashMap;

/**
 * 基础云服务对外接口
 */
public interface IBaseCloudService extends IBaseService {
    /**
     * Fixed descriptor string for this service. As an interface field it is implicitly public
     * static final, so it can be read without an instance. Every method below returns void and
     * reports its outcome only through the callback argument. Where the callback types are shown,
     * each has one method for success and one for failure, and the failure method receives an int
     * error code and a message string. So a caller must handle both methods, and must not expect a
     * return value or a thrown result. The image data for recognizeImage, userFeedBack and
     * uploadUserFeedbackProblem is passed as a raw byte array. getBookFingerData identifies the
     * book by an int id and a cardId string together.
     */
    String SERVICE_DESCRIPTOR = "base-cloud";

    /**
     * 获取当前sdk配置版本
     *
     * @param callback getCommonConfigCallback
     */
    void getCommonConfig(CommonConfigCallback callback);

    /**
     * APP版本更新检查
     *
     * @param appVersion           应用程序版本号
     * @param versionCheckCallback VersionCheckCallback
     */
    void appVerCheck(String appVersion, VersionCheckCallback versionCheckCallback);

    /**
     * 通过ISBN获取绘本详情及资源信息
     *
     * @param isbn         图书ISBN号
     * @param bookCallback BookInfoCallback
     */
    void getBookInfo(String isbn, BookInfoCallback bookCallback);

    /**
     * 通过cardId获取绘本详情及资源信息
     *
     * @param cardId       图书cardId
     * @param modelId      图书modelId
     * @param cardCallback CardInfoCallback
     */
    void getCardInfo(String cardId, int modelId, CardInfoCallback cardCallback);

    /**
     * 识别API接口
     *
     * @param image    jpeg图片
     * @param params   环境变量
     * @param focus_x  点读笔聚焦的坐标
     * @param focus_y  点读笔聚焦的坐标
     * @param callback RecognizeCallback
     */
    void recognizeImage(byte[] image, HashMap<String, String> params, float focus_x, float focus_y, RecognizeCallback callback);

    /**
     * 上传报告
     *
     * @param logDir    单次上传日志路径
     * @param callback  UploadReportCallback
     */
    void uploadReport(String logDir, UploadReportCallback callback);

    /**
     * 上传阅读记录
     *
     * @param logContent 阅读记录
     * @param callback   UploadReadRecordCallback
     */
    void uploadReadRecord(String logContent, UploadReadRecordCallback callback);

    /**
     * 分类查询绘本的资源优先级接口
     *
     * @param isbn     图书ISBN号
     * @param bookType 绘本分类
     * @param callback ListBookRepoPriorityCallback
     */
    void getListBookRepoPriority(String isbn, int bookType, ListBookRepoPriorityCallback callback);

    /**
     * 绘本资源更新
     *
     * @param isbn         图书ISBN号
     * @param bookType     绘本分类
     * @param repoType     绘本资源
     * @param stateCallback BookResourceLibraryUpdateCallback
     */
    void updateBookRepo(String isbn, int bookType, int repoType, BookResourceLibraryUpdateCallback stateCallback);

    /**
     * 将报错原因上传到服务器端进行保存
     *
     * @param key       图书的唯一性标识key
     * @param key_value 标识key对应的值
     * @param reason    报错的原因
     * @param callback  BookSaveReasonCallback
     */
    void bookSaveReason(String key, String key_value, String reason, BookSaveReasonCallback callback);

    /**
     * 将错误上传到服务器端进行保存
     *
     * @param content       错误发生的原因
     * @param contact       联系方式
     * @param imageLocation 对应的图片文件
     * @param callback  FeedbackCallback
     */
    void userFeedBack(String content, String contact, byte[] imageLocation, FeedbackCallback callback);

    /**
     * 获取绘本指点信息
     *
     * @param bookId   绘本ID
     * @param cardId   绘本的唯一性标识
     * @param callback GetBookFingerDataCallback
     */
    void getBookFingerData(int bookId, String cardId, GetBookFingerDataCallback callback);

    /**
     * 获取卡片指点信息
     *
     * @param groupId  卡片组的标识
     * @param imageId  卡片的图片标识
     * @param callback CardFingerFrameCallback
     */
    void getCardFingerFrame(int groupId, int imageId, CardFingerFrameCallback callback);

    /**
     * 上报错误
     *
     * @param reason         错误的可读文字描述
     * @param problemTypes   错误类型
     * @param contactWay     联系方式
     * @param imageLocation  对应的图片文件
     * @param callback       BookFeedbackCallback
     */
    void uploadUserFeedbackProblem(String reason, int[] problemTypes, String contactWay, byte[] imageLocation, BookFeedbackCallback callback);
}
