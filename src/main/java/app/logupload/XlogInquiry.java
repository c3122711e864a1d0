package app.logupload;

import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;

/**
 * Implements IExpendInquiry without declaring any members of its own.
 */
public class XlogInquiry implements IExpendInquiry {
}
