/*
 * Holds a sentence evaluation result: a token id and a Result with overall, accuracy, integrity
 * and fluency scores, two long time values and per-item details. Every getter returns its field as
 * stored, except getFluency, which returns 0 when the fluency section is absent.
 */
package com.lanvatia.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评测返回结果
 */

public class EngineSentenceResult {

    private String tokenId;
    private Result result;

    @Override
    public String toString() {
        return "EngineSentenceResult{" +
                "tokenId='" + tokenId + '\'' +
                ", result=" + result +
                '}';
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private long systime;
        private long delaytime;
        private int integrity;
        private int accuracy;
        private List<Detail> details;
        private int overall;
        private Fluency fluency;

        /**
         * Leaves integrity and fluency out of the printed text.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "overall=" + overall +
                    ", accuracy=" + accuracy +
                    ", systime=" + systime +
                    ", delaytime=" + delaytime +
                    ", details=" + details +
                    '}';
        }

        public int getFluency() {
            return fluency == null ? 0 : fluency.overall;
        }

        public int getAccuracy(){
            return accuracy;
        }

        public long getDelaytime() {
            return delaytime;
        }

        public List<Detail> getDetails(){
            return details;
        }

        public int getIntegrity(){
            return integrity;
        }

        public int getOverall(){
            return overall;
        }

        public long getSystime() {
            return systime;
        }
    }


    public static class Fluency {
        private int overall;

        private Fluency(){}
    }

    public static class Detail {
        /**
         * Gson maps the JSON key "char" to this field; char is a Java keyword and cannot be used
         * as a field name.
         */
        @SerializedName("char")
        private String word;
        private int score;
        private int beginindex;
        private int endindex;

        public int getScore() {
            return score;
        }

        public String getWord() {
            return word;
        }

        @Override
        public String toString() {
            return "Detail{" +
                    "word='" + word + '\'' +
                    ", score=" + score +
                    ", beginindex=" + beginindex +
                    ", endindex=" + endindex +
                    '}';
        }
    }
}
