/*
 * Holds a Chinese sentence evaluation result: a token id and a Result with scores, a per-character
 * detail list and an optional fluency part. The outer getDetails reads through result, so result
 * must be set.
 */
package com.lanvatia.model.result;

import java.util.List;

/**
 * 评测返回结果
 */

public class ChineseSentenceResult {

    private String tokenId;
    private Result result;

    @Override
    public String toString() {
        return "ChineseSentenceResult{" +
                "tokenId='" + tokenId + '\'' +
                ", result=" + result +
                '}';
    }

    public List<Word> getDetails() {
        return result.details;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int pron;
        private int phn;
        private int tone;
        private int overall;
        private Fluency fluency;
        private int integrity;
        private int accuracy;
        private List<Word> details;

        /**
         * Prints only pron, phn, tone and overall; fluency, integrity, accuracy and details do not
         * appear.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "pron=" + pron +
                    ", phn=" + phn +
                    ", tone=" + tone +
                    ", overall=" + overall +
                    '}';
        }

        /**
         * Returns 0 when the fluency section is absent.
         */
        public int getFluency() {
            return fluency == null ? 0 : fluency.overall;
        }

        public int getAccuracy(){
            return accuracy;
        }

        public List<Word> getDetails(){
            return details;
        }

        public int getIntegrity(){
            return integrity;
        }

        public int getOverAll(){
            return overall;
        }
    }

    public static class Fluency {
        private int overall;
    }

    /**
     * A per-character score whose fields are public and read directly, since this class has no
     * getters.
     */
    public static class Word {
        public String chn_char;
        public int score;
    }
}
