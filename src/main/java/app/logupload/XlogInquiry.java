package app.logupload;

import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;

import java.util.Map;

/**
 * Implements IExpendInquiry and adds no extra head fields to log lines.
 */
public class XlogInquiry implements IExpendInquiry {

    @Override
    public Map<String, Object> logHeadExpend(String type, String subType) {
        return null;
    }
}
