/*
 * Models a report payload: a list of ReportBean records and a trajectoryId, with plain getters and
 * setters that store and return references as given. Each ReportBean describes one result with ids
 * and types for the entity, index and page, a record time, a result kind, a total time and
 * free-text content. getContent is the only accessor that changes what it returns.
 */
package com.dravaren.vtbrsdk.model;

import android.text.TextUtils;

import java.util.List;

public class ReportData {

    /**
     * list : [{"content":"","entityId":0,"entityType":0,"indexId":0,"indexType":0,"pageType":0,"recordTime":"","resultType":0,"totalTime":0}]
     * trajectoryId :false
     */

    private List<ReportBean> list;
    /**
     * Declared as Object, so readers must check its runtime type before use; the sample above
     * shows a boolean value.
     */
    private Object trajectoryId;

    public List<ReportBean> getList() {
        return list;
    }

    public Object getTrajectoryId() {
        return trajectoryId;
    }

    public void setList(List<ReportBean> list) {
        this.list = list;
    }

    public void setTrajectoryId(Object trajectoryId) {
        this.trajectoryId = trajectoryId;
    }

    /**
     * Mutable record for one entry of list; the numeric fields default to 0 and the strings to
     * null until set.
     */
    public static class ReportBean {
        /**
         * 内容描述。
         * <p>1、识别的内容（与resultType相对应）
         * 2、内容识别的置信度
         * <p>示例值: `自主拼读(āì)@0.263333 自主拼读(āò)@0.153444 自主拼读(ào)@0.0277675`
         */
        private String content;

        /**
         * 实体Id，避免切换页面导致对应关系错乱
         */
        private int entityId;

        /**
         * 实体类型，避免切换页面导致对应关系错乱
         */
        private int entityType;

        /**
         * 序号（与entityType相对应，现有逻辑是相对页面来编号的）
         */
        private int indexId;

        /**
         * 类型
         */
        private int indexType;

        /**
         * 页面类型
         */
        private int pageType;

        /**
         * 时间
         */
        private String recordTime;

        /**
         * 点读结果类型。
         * <p>1、word-字识别结果（默认），识别到的结果是一个字词
         * 2、line-行识别结果
         * 3、sentence-句识别结果
         * 4、fastclick-快速点读整页
         * 5、unrecog-未识别
         */
        private int resultType;

        /**
         * 时间
         */
        private int totalTime;

        /**
         * Returns "" when content is null or empty, so callers can split or append it without a
         * null check; the field itself still holds whatever setContent stored.
         */
        public String getContent() {
            return TextUtils.isEmpty(content) ? "" : content;
        }

        public int getEntityId() {
            return entityId;
        }

        public int getEntityType() {
            return entityType;
        }

        public int getIndexId() {
            return indexId;
        }

        public int getIndexType() {
            return indexType;
        }

        public int getPageType() {
            return pageType;
        }

        /**
         * Returned as stored and possibly null, since no default is applied here as in getContent.
         */
        public String getRecordTime() {
            return recordTime;
        }

        /**
         * Returns the raw int code; nothing here maps it or checks it against the kinds listed on
         * the field.
         */
        public int getResultType() {
            return resultType;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public void setIndexType(int indexType) {
            this.indexType = indexType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
