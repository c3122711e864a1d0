/*
 * Holds a Chinese paragraph evaluation result: a token id and a Result with scores, per-sentence
 * details and an optional fluency part. Fields are private with no setters. The top-level getters
 * reach into result, so they need result to be non-null.
 */
package com.lanvatia.model.result;

import java.util.List;

public class ChineseParagraphResult {

    private String tokenId;
    private Result result;

    /**
     * Returns 0 when the fluency section is absent, instead of dereferencing null.
     */
    public int getFluencyScore() {
        if (result.fluency == null){
            return 0;
        } else {
            return result.fluency.overall;
        }
    }

    /**
     * Accuracy is read from the tone score; this class has no separate accuracy field.
     */
    public int getAccuracyScore() {
        return result.tone;
    }

    /**
     * Integrity is read from the overall score.
     */
    public int getIntegrityScore() {
        return result.overall;
    }

    @Override
    public String toString() {
        return "ChineseParagraphResult{" +
                "tokenId='" + tokenId + '\'' +
                ", result=" + result +
                '}';
    }

    public Result getResult() {
        return result;
    }

    /**
     * Returns the Result's own details list, not a copy; it is null if details was never set.
     */
    public List<Sentence> getSentence() {
        return result.details;
    }


    public static class Result {
        private int pron;
        private int rank;
        private int tone;
        private int overall;
        private List<Sentence> details;
        private Fluency fluency;
        private int phn;

        /**
         * Prints the scores and fluency but leaves out the sentence details.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "pron=" + pron +
                    ", rank=" + rank +
                    ", tone=" + tone +
                    ", overall=" + overall +
                    ", fluency=" + fluency +
                    ", phn=" + phn +
                    '}';
        }
    }

    public static class Fluency {
        private int overall;

        private Fluency(){}

        @Override
        public String toString() {
            return "Fluency{" +
                    "overall=" + overall +
                    '}';
        }
    }

    public static class Sentence {
        private int is_leak;
        private String chn_text;
        private List<Word> words;

        @Override
        public String toString() {
            return "Sentence{" +
                    "is_leak=" + is_leak +
                    ", chn_text='" + chn_text + '\'' +
                    ", words=" + words +
                    '}';
        }

        public String getText() {
            return chn_text;
        }

        public List<Word> getWords() {
            return words;
        }
    }

    public static class Word {
        private String chn_char;
        private int overall;

        public String getChar() {
            return chn_char;
        }

        public int getOverall() {
            return overall;
        }

        @Override
        public String toString() {
            return "Word{" +
                    "chn_char='" + chn_char + '\'' +
                    ", overall=" + overall +
                    '}';
        }
    }

}
