/*
 * Holds an English paragraph evaluation result: a token id and a Result with pron, overall,
 * fluency and integrity scores, plus detail groups that each hold words. The top-level getters
 * read straight from result, so result must be set.
 */
package com.lanvatia.model.result;

import java.util.List;

/**
 * 英文段落评测返回结果
 */

public class EnglishParagraphResult {
    private String tokenId;
    private Result result;


    /**
     * Accuracy is taken from the pron score.
     */
    public int getAccuracyScore() {
        return result.pron;
    }

    public List<Details> getDetails() {
        return result.details;
    }

    public int getFluencyScore() {
        return result.fluency;
    }

    public int getIntegrityScore(){
        return result.integrity;
    }

    public int getOverall() {
        return result.overall;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "EnglishParagraphResult{" +
                "tokenId='" + tokenId + '\'' +
                ", result=" + result +
                '}';
    }

    public static class Result {
        private int pron;
        private int overall;
        /**
         * Unlike the other result classes, fluency here is a plain int that defaults to 0, so it
         * needs no null check.
         */
        private int fluency;
        private List<Details> details;
        private int integrity;

        @Override
        public String toString() {
            return "Result{" +
                    "integrity=" + integrity +
                    ", fluency=" + fluency +
                    ", pron=" + pron +
                    ", overall=" + overall +
                    '}';
        }
    }

    public static class Details {

        private List<Word> words;

        public List<Word> getWords() {
            return words;
        }
    }

    /**
     * One scored word; getBeginIndex and getEndIndex expose beginindex and endindex under
     * camel-case names.
     */
    public static class Word {
        private int score;
        private int beginindex;
        private int endindex;

        private String text;

        public int getBeginIndex() {
            return beginindex;
        }

        public int getEndIndex() {
            return endindex;
        }

        public int getScore() {
            return score;
        }

        public String getText() {
            return text;
        }
    }
}
