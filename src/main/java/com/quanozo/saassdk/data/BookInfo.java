package com.quanozo.saassdk.data;

import com.quanozo.saassdk.IEllaReaderUse;
import com.quanozo.saassdk.IEllaSign;

/**
 * 打开绘本所需的参数
 */
public class BookInfo {

    private final String bookCode;
    private final String sign;
    private final String deviceSn;
    private final int bookPlayMode;
    private final int startPage;
    private final IEllaReaderUse ellaReaderUse;
    private final IEllaSign ellaSign;

    public BookInfo(String bookCode, String sign, String deviceSn, int bookPlayMode, int startPage,
                    IEllaReaderUse ellaReaderUse, IEllaSign ellaSign) {
        this.bookCode = bookCode;
        this.sign = sign;
        this.deviceSn = deviceSn;
        this.bookPlayMode = bookPlayMode;
        this.startPage = startPage;
        this.ellaReaderUse = ellaReaderUse;
        this.ellaSign = ellaSign;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getSign() {
        return sign;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getBookPlayMode() {
        return bookPlayMode;
    }

    public int getStartPage() {
        return startPage;
    }

    public IEllaReaderUse getEllaReaderUse() {
        return ellaReaderUse;
    }

    public IEllaSign getEllaSign() {
        return ellaSign;
    }
}
