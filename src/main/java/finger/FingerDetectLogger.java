/*
 * Implements the finger-detection listener by writing each callback and its arguments to the log
 * under a fixed tag, with no other effect.
 */
package finger;

import com.dravaren.basesdk.service.base.book.EvalTextsBean;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;
import com.dravaren.vtbrsdk.listener.IFingerDetectListener;

import java.util.List;

import app.util2.Logger2;

public class FingerDetectLogger implements IFingerDetectListener {
    public final String tag = "FingerDetectListener";
    @Override
    public void onFingerDetectFail(int detectType, String errorMsg) {
        Logger2.log(tag, "onFingerDetectFail() called with: p0 = " + detectType + ", p1 = " + errorMsg);
    }

    @Override
    public boolean onFingerDetectSuccess(Point2f[] textRect, Point2f[] fingerTips, int[] wordIds, String[] lineIds) {
        // Arrays are joined into the string directly, so the log shows their type and hash code,
        // not their elements. Always returns false.
        Logger2.log(tag, "onFingerDetectSuccess() called with: p0 = " + textRect + ", p1 = " + fingerTips + ", p2 = " + wordIds + ", p3 = " + lineIds);
        return false;
    }

    @Override
    public void onFingerSuccess(int learnMode, String[] words, List<EvalTextsBean> textsBeans) {
        Logger2.log(tag, "onFingerSuccess() called with: p0 = " + learnMode + ", p1 = " + words + ", p2 = " + textsBeans);
    }
}
