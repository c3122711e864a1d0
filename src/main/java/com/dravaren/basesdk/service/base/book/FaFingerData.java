/*
 * Holds a book's per-page frames together with a question-and-answer layer and the audio attached
 * to it. The tree runs from the book to each PagesBean, then to that page's single FaBean, then to
 * its QuestionsBean entries, then to their AnswersBean entries. AudioBean lists hang at four
 * levels: the book (tipAudio), the FaBean (guideAudio), each question and each answer. Every class
 * here has getters only, so fields get values other than their defaults only through reflection or
 * code inside these classes.
 */
package com.dravaren.basesdk.service.base.book;

import java.util.List;

public class FaFingerData {

    private int bookId;

    private List<PagesBean> pages;

    private long timestamp;

    private AudioBean tipAudio;

    public int getBookId() {
        return bookId;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AudioBean getTipAudio() {
        return tipAudio;
    }


    /**
     * Groups three VTAudioBean lists by role. None is initialized here, so each stays null unless
     * it is filled.
     */
    public static class AudioBean {
        private List<VTAudioBean> bgMusic;
        private List<VTAudioBean> effectSound;
        private List<VTAudioBean> voice;

        public List<VTAudioBean> getBgMusic() {
            return bgMusic;
        }

        public List<VTAudioBean> getEffectSound() {
            return effectSound;
        }

        public List<VTAudioBean> getVoice() {
            return voice;
        }

    }

    public static class PagesBean {

        /**
         * A page holds one FaBean field next to its plain frames list, so it carries at most one
         * question set.
         */
        private FaBean fa;
        private List<FramesBean> frames;
        private int pageId;

        public FaBean getFa() {
            return fa;
        }

        public List<FramesBean> getFrames() {
            return frames;
        }

        public int getPageId() {
            return pageId;
        }


        public static class FaBean {

            private AudioBean guideAudio;
            private int id;
            private int pageId;
            /**
             * questionType also appears on each QuestionsBean; the two fields are independent, and
             * nothing here keeps them equal.
             */
            private int questionType;
            private List<QuestionsBean> questions;

            public AudioBean getGuideAudio() {
                return guideAudio;
            }

            public int getId() {
                return id;
            }

            public int getPageId() {
                return pageId;
            }

            public int getQuestionType() {
                return questionType;
            }

            public List<QuestionsBean> getQuestions() {
                return questions;
            }


            public static class QuestionsBean {

                private List<AnswersBean> answers;
                private int id;
                /**
                 * parentId is kept next to id, and nothing in this class resolves it to another
                 * QuestionsBean.
                 */
                private int parentId;
                private AudioBean questionAudio;
                private int questionType;

                public List<AnswersBean> getAnswers() {
                    return answers;
                }

                public int getId() {
                    return id;
                }

                public int getParentId() {
                    return parentId;
                }

                public AudioBean getQuestionAudio() {
                    return questionAudio;
                }

                public int getQuestionType() {
                    return questionType;
                }


                public static class AnswersBean {

                    private AudioBean audio;
                    /**
                     * Besides its own id, an answer records frameId and questionId as plain ints.
                     * No lookup of the matching objects happens in this class.
                     */
                    private int frameId;
                    private int id;
                    private int questionId;

                    public AudioBean getAudio() {
                        return audio;
                    }

                    public int getFrameId() {
                        return frameId;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getQuestionId() {
                        return questionId;
                    }

                }
            }
        }
    }
}
