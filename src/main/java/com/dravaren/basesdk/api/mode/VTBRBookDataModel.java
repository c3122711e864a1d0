/*
 * Plain data holder for a recognized book page: page-position ints, extra data, the book and
 * similar-book entries from the recognition response, video text and two elapsed times, all set
 * directly through public fields.
 */
package com.dravaren.basesdk.api.mode;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

import java.util.List;

public class VTBRBookDataModel {

    /**
     * Each int id starts at -1 rather than 0 until a caller assigns it.
     */
    public int bookId = -1;
    public int pageId = -1;
    public int pageType = -1;
    public int pagination = -1;
    public int physicalIndex = -1;
    public int groupId = -1;
    public String extraData;
    public RecognizeEntity.BrsBean.DataBean.BookBean bookInfo;
    public List<RecognizeEntity.BrsBean.DataBean.SimilarBooksBean> similarBooks;
    public String videoText;
    public long elapsedTime;
    public long recognizeElapsedTime;

    @Override
    public String toString() {
        // Leaves out groupId and recognizeElapsedTime, and ends with a tab before the closing
        // brace.
        return "VTBRBookDataModel{" +
                "bookId=" + bookId +
                ", pageId=" + pageId +
                ", pageType=" + pageType +
                ", pagination=" + pagination +
                ", physicalIndex=" + physicalIndex +
                ", extraData='" + extraData + '\'' +
                ", bookInfo=" + bookInfo +
                ", similarBooks=" + similarBooks +
                ", videoText = " + videoText +
                ", elapsedTime=" + elapsedTime +
                "\t}";
    }

    /**
     * Non-static inner class, so an instance needs an enclosing VTBRBookDataModel.
     */
    @Deprecated
    public class PageInfoModel {

        public int pageId = -1;
        public int pageType = -1;
        public int pagination = -1;
        public int physicalIndex = -1;
        public String extraData = "";


    }

}
