package finger;

import android.text.TextUtils;

import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;

import app.util2.Logger2;

/**
 * Logs every callback and lets the reading engine go on with its own handling. A book whose
 * version has no resources to download is reported through onBookIdRecognized.
 */
public class BaseRecognizeListener implements IRecognizeListener {
    public final String tag = "RecognizeListener";

    /**
     * The recognized version of this book has no resources.
     */
    public void onBookIdRecognized(int bookId) {
        Logger2.log(tag, "onBookIdRecognized() called with: bookId = " + bookId);
    }

    @Override
    public boolean onGetCardInfoSuccess(CardInfoEntity cardInfoEntity, boolean isSwitchCard) {
        Logger2.log(tag, "onGetCardInfoSuccess() called with: cardInfoEntity = " + cardInfoEntity);
        return false;
    }

    @Override
    public boolean onGetBookInfoSuccess(BookInfoEntity bookInfoEntity, boolean isSwitchCard) {
        Logger2.log(tag, "onGetBookInfoSuccess() called with: bookInfoEntity = " + bookInfoEntity);
        if (TextUtils.isEmpty(bookInfoEntity.getResourceDownloadURL())) {
            onBookIdRecognized(bookInfoEntity.getBookId());
            return true;
        }
        return false;
    }

    @Override
    public void onGetBookInfoFail(int errCode, String errInfo) {
        Logger2.log(tag, "onGetBookInfoFail() called with: errCode = " + errCode + ", errInfo = " + errInfo);
    }

    @Override
    public boolean onGetPageAudio(PageAudio pageAudio) {
        return false;
    }

    @Override
    public boolean onRecognizeSuccess(VTBRBookDataModel pageInfo) {
        Logger2.log(tag, "onRecognizeSuccess() called with: pageInfo = " + pageInfo);
        return false;
    }

    @Override
    public void onRecognizeFail(int errCode, int pagetype, String errInfo) {
        Logger2.log(tag, "onRecognizeFail() called with: errCode = " + errCode + ", errInfo = " + errInfo);
    }
}
