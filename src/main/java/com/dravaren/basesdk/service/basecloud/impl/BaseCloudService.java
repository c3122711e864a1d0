/*
 * Implements IBaseCloudService by handing each request to one of three clients held in fields and
 * subscribing a BaseObserver to the result. Every observer does the same two things: a failure
 * passes its code and message to the listener's fail method, and a success unwraps the BaseEntityT
 * with getData() and passes the payload to the success method. Calls with no useful payload report
 * success with no arguments. Each callback checks for a null listener, so a caller may pass null
 * and the request is still sent, with its outcome dropped. stop cancels work on all three clients
 * together.
 */
package com.dravaren.basesdk.service.basecloud.impl;

import android.content.Context;

import com.dravaren.basesdk.BaseCloudClient;
import com.dravaren.basesdk.BookRecognizeClient;
import com.dravaren.basesdk.SaveReasonClient;
import com.dravaren.basesdk.service.base.book.BookFingerData;
import com.dravaren.basesdk.service.base.book.CardFingerData;
import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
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
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.BookResourceLibraryInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.BookSaveReasonEntity;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CommonConfigEntity;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.basesdk.service.basecloud.entity.VersionCheckEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class BaseCloudService implements IBaseCloudService {

    /**
     * Used by every request method except bookSaveReason and recognizeImage: version check, finger
     * data, book and card info, config, repositories, read records, feedback and reports.
     */
    public BaseCloudClient cloudApi = new BaseCloudClient();
    /**
     * Serves only recognizeImage; stop also cancels it.
     */
    public BookRecognizeClient recognizeApi = new BookRecognizeClient();
    /**
     * Serves only bookSaveReason; stop also cancels it.
     */
    public SaveReasonClient bookSaveApi = new SaveReasonClient();

    @Override
    public void appVerCheck(String curVerStr, final VersionCheckCallback listener) {
        cloudApi.checkVersion(curVerStr)
                .subscribe(new BaseObserver<VersionCheckEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // The null check lets a caller fire the request without listening. The
                        // same guard appears in every callback below.
                        if (listener != null){
                            listener.onVerCheckFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntityT<VersionCheckEntity> response, long timeMillis) {
                        if (listener != null){
                            listener.onVerCheckSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void bookSaveReason(String openId, String isbn, String selectedString, final BookSaveReasonCallback listener) {
        bookSaveApi.saveBookReason(openId, isbn, selectedString)
                .subscribe(new BaseObserver<BookSaveReasonEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null){
                            listener.onBookSaveReasonFailure(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntityT<BookSaveReasonEntity> response, long timeMillis) {
                        if (listener != null){
                            listener.onBookSaveReasonSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getBookFingerData(final int groupId, String openId, final GetBookFingerDataCallback listener) {
        cloudApi.getBookFingerData(groupId, openId)
        .subscribe(new BaseObserver<BookFingerData>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onGetBookFingerDataFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<BookFingerData> response, long timeMillis) {
                if (listener != null){
                    listener.onGetBookFingerDataSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getBookInfo(String openId, final BookInfoCallback listener) {
        cloudApi.getBookInfo(openId).subscribe(new BaseObserver<BookInfoEntity>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onGetBookFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<BookInfoEntity> response, long timeMillis) {
                if (listener != null){
                    listener.onGetBookSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getCardFingerFrame(int groupId, int imageId, final CardFingerFrameCallback listener) {
        cloudApi.getCardFingerData(groupId, imageId)
        .subscribe(new BaseObserver<CardFingerData.ImagesBean>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onGetCardFingerFrameFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<CardFingerData.ImagesBean> response, long timeMillis) {
                if (listener != null){
                    listener.onGetCardFingerFrameSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getCardInfo(String openId, int bookTyp, final CardInfoCallback listener) {
        cloudApi.getCardInfo(openId, bookTyp)
        .subscribe(new BaseObserver<CardInfoEntity>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onGetCardInfoFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<CardInfoEntity> response, long timeMillis) {
                if (listener != null){
                    listener.onGetCardInfoSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getCommonConfig(final CommonConfigCallback listener) {
        cloudApi.getCommonConfig().subscribe(new BaseObserver<CommonConfigEntity>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onGetCommonConfigFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<CommonConfigEntity> response, long timeMillis) {
                if (listener != null){
                    listener.onGetCommonConfigSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getListBookRepoPriority(String openId, int bookId, final ListBookRepoPriorityCallback listener) {
        cloudApi.getBookRepos(openId, bookId).subscribe(new BaseObserver<List<BookResourceLibraryInfoEntity>>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onGetListBookResourceFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<List<BookResourceLibraryInfoEntity>> response, long timeMillis) {
                if (listener != null){
                    listener.onGetListBookResourceSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void recognizeImage(byte[] imgBytes, HashMap<String, String> extraMap, float scaleX, float scaleY, final RecognizeCallback listener) {
        recognizeApi.recognize(extraMap, imgBytes, scaleX, scaleY)
                .subscribe(new BaseObserver<RecognizeEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null){
                            listener.onRecognizeFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntityT<RecognizeEntity> response, long timeMillis) {
                        if (listener != null){
                            // The only callback here that passes timing: the start time from
                            // getStartAtMillis() and the timeMillis reported with the response, so
                            // the listener can work out elapsed time, e.g. 1500 and 1820 give 320
                            // ms.
                            listener.onRecognizeSuccess(response.getData(),
                                    getStartAtMillis(), timeMillis);
                        }
                    }
                });
    }

    @Override
    public void start(Context context) {}

    @Override
    public void stop() {
        cloudApi.cancelAll();
        recognizeApi.cancelAll();
        bookSaveApi.cancelAll();
    }

    @Override
    public void updateBookRepo(String openId, int bookId, int repoId, final BookResourceLibraryUpdateCallback listener) {
        cloudApi.updateBookRepos(openId, bookId, repoId).subscribe(new BaseObserver<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.updateBookResourceLibraryFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<Object> response, long timeMillis) {
                if (listener != null){
                    listener.updateBookResourceLibrarySuccess();
                }
            }
        });
    }

    @Override
    public void uploadReadRecord(String openId, final UploadReadRecordCallback listener) {
        cloudApi.postJson(openId).subscribe(new BaseObserver<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null){
                    listener.onUploadReadRecordFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<Object> response, long timeMillis) {
                if (listener != null){
                    listener.onUploadReadRecordSuccess();
                }
            }
        });
    }

    @Override
    public void userFeedBack(String openId, String recommendPhone, byte[] imgBytes, final FeedbackCallback listener) {
        cloudApi.submitFeedback(openId, recommendPhone, 1, imgBytes, "")
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null) {
                            listener.onFeedbackFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntityT<Object> response, long timeMillis) {
                        if (listener != null) {
                            listener.onFeedbackSuccess();
                        }
                    }
                });
    }

    @Override
    public void uploadReport(String data, final UploadReportCallback listener) {
        cloudApi.postJsonForText(data).subscribe(new BaseObserver<String>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onUploadReportFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<String> response, long timeMillis) {
                if (listener != null){
                    listener.onUploadReportSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void uploadUserFeedbackProblem(String openId, int[] tags, String contentStr,
                                          byte[] imgBytes, final BookFeedbackCallback listener) {
        cloudApi.uploadImage(openId, tags, contentStr, imgBytes).subscribe(new BaseObserver<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFeedbackFail(code, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntityT<Object> response, long timeMillis) {
                if (listener != null) {
                    listener.onFeedbackSuccess();
                }
            }
        });
    }
}
