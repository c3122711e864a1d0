package com.ximalaya.ting.kid.domain.model.payment;

import java.io.Serializable;
import java.util.List;

/**
 * An order that a web page asks the app to pay natively, read from the page's JSON.
 */
public class H5OrderInfo implements Serializable {

    public long contentId;
    public int businessTypeId;
    public String title;
    public String contentTitle;
    public long originPrice;
    /** A negative value means the content has no VIP price. */
    public long vipPrice;
    public List<OrderExtraItem> extraItemlist;
    /** -1: no status; 1: finished; any other value: still updating. */
    public int finished;
    public String noticeText;
}
