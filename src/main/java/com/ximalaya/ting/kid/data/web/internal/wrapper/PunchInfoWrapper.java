/*
 * Turns a punch activity response into a PunchInfo for a given user. toPunchInfo rejects data
 * without a positive album id. It parses the start and end dates with a shared yyyy/MM/dd
 * formatter and spreads signStatus over three boolean arguments.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo;

import java.text.SimpleDateFormat;

public class PunchInfoWrapper extends BaseWrapper<PunchInfoWrapper.Data> {

    /**
     * Parses the yyyy/MM/dd strings in Signs into epoch milliseconds in the default time zone; it
     * is shared by every call.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

    public static class Data {

        public Signs albumSignDetail;

        public long querySignTime;

    }

    public static class Signs {

        /**
         * 专辑id
         */
        public long albumId;

        /**
         * 专辑封面url
         */
        public String albumCoverPath;

        /**
         * 打卡活动状态
         */
        public int activityStatus;

        /**
         * 打卡状态
         */
        public int signStatus;

        /**
         * 单次打卡阅读时长
         */
        public int needReadTime;

        /**
         * 用户当天打卡的进度
         */
        public int userProcessStatus;

        /**
         * 活动开始时间 格式：yyyy/MM/dd
         */
        public String startTime;

        /**
         * 活动结束时间 格式：yyyy/MM/dd
         */
        public String endTime;

        /**
         * 专辑类型
         */
        public int albumType;
    }

    /**
     * Throws when albumId is zero or negative, so callers get an exception instead of a PunchInfo
     * without an album; albumSignDetail itself must be non-null.
     */
    public PunchInfo toPunchInfo(long userId) throws Exception {
        if (data.albumSignDetail.albumId <= 0) {
            throw new Exception("no activity attached!");
        }

        // Long.MAX_VALUE stays in place when a date is null or does not parse; if only endTime
        // fails, startTime keeps its parsed value, since the two parses run in order.
        long startTime = Long.MAX_VALUE;
        long endTime = Long.MAX_VALUE;
        try {
            startTime = DATE_FORMAT.parse(data.albumSignDetail.startTime).getTime();
            endTime = DATE_FORMAT.parse(data.albumSignDetail.endTime).getTime();
        } catch (Throwable throwable) {
            // 时间缺失或无法解析时保留 Long.MAX_VALUE
        }

        // signStatus maps to three flags: 1 gives true, true, true; 2 gives false, false, false;
        // any other value, such as 0, gives true, false, false.
        return new PunchInfo(
                data.albumSignDetail.albumId,
                userId,
                data.albumSignDetail.albumCoverPath,
                data.albumSignDetail.activityStatus,
                data.albumSignDetail.signStatus != 2,
                data.albumSignDetail.signStatus == 1,
                data.albumSignDetail.signStatus == 1,
                0,
                data.albumSignDetail.userProcessStatus,
                0,
                data.albumSignDetail.needReadTime,
                data.querySignTime,
                startTime,
                endTime,
                data.albumSignDetail.albumType
        );
    }

}
