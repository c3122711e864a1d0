/*
 * Holds a recognition result made of two independent sections, brs and fds, each with its own
 * integer code and message. brs.data carries what was matched: the page with its audio, the book
 * with its resource libraries, a category prediction, similar books, location output and timing
 * figures. fds carries a state plus an integer x and y prediction with its preprocessing and
 * prediction times. Most nested classes are inner rather than static, so each of their instances
 * is tied to an instance of the enclosing class. Only DataBean, PageBean and BookBean have
 * setters; everything else is read-only from outside.
 */
package com.dravaren.basesdk.service.basecloud.entity;

import com.dravaren.basesdk.service.base.book.VTAudioBean;

import java.util.List;

public class RecognizeEntity {

    /**
     * brs and fds are filled separately, and each stays null unless filled, so callers must check
     * both.
     */
    private BrsBean brs;
    private FdsBean fds;

    public BrsBean getBrs() {
        return brs;
    }

    public FdsBean getFds() {
        return fds;
    }

    /**
     * BrsBean is static, as is DataBean, so both can be created without an outer instance. The
     * classes nested inside DataBean are not static.
     */
    public static class BrsBean {

        /**
         * code and msg describe this section only. fds has its own pair, and nothing here ties the
         * two together.
         */
        private int code;
        private String msg;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            /**
             * page, predict, book and performance are single objects, while similarBooks is a
             * list. Any of them stays null unless filled.
             */
            private PageBean page;
            private PredictBean predict;
            private String algContext;
            /**
             * These two field names start with a capital letter while the getters are
             * isLocationSuccess and getLocationData. Anything that matches by field name must use
             * the capitalized form.
             */
            private boolean LocationSuccess;
            private String LocationData;
            private List<SimilarBooksBean> similarBooks;
            /**
             * imageId here is a String, as is PageBean.imageId; both are stored as given.
             */
            private String imageId;
            private PerformanceBean performance;
            private BookBean book;
            /**
             * baseBookId and algContext are the two DataBean fields with setters, so callers can
             * overwrite them after the result is built.
             */
            private int baseBookId;
            private int recType;

            public String getAlgContext() {
                return algContext;
            }

            public int getBaseBookId() {
                return baseBookId;
            }

            public BookBean getBook() {
                return book;
            }

            public String getImageId() {
                return imageId;
            }

            public String getLocationData() {
                return LocationData;
            }

            public PageBean getPage() {
                return page;
            }

            public PerformanceBean getPerformance() {
                return performance;
            }

            public PredictBean getPredict() {
                return predict;
            }

            public int getRecType() {
                return recType;
            }

            public List<SimilarBooksBean> getSimilarBooks() {
                return similarBooks;
            }

            public boolean isLocationSuccess() {
                return LocationSuccess;
            }

            public void setAlgContext(String algContext) {
                this.algContext = algContext;
            }

            public void setBaseBookId(int baseBookId) {
                this.baseBookId = baseBookId;
            }

            /**
             * Describes the matched page: its ids, pagination and physicalIndex, video text, extra
             * data and audio. bookId, pageId, type and videoText have setters; the rest are
             * read-only.
             */
            public static class PageBean {

                private int bookId;
                private int pageId;
                private int modelId;
                private String imageId;
                private String videoText;
                /**
                 * pagination and physicalIndex are separate ints, and nothing here derives one
                 * from the other.
                 */
                private int pagination;
                private int physicalIndex;
                private String extraData;
                private AudiosBean audios;
                private int type;


                public AudiosBean getAudios() {
                    return audios;
                }

                public int getBookId() {
                    return bookId;
                }

                public String getExtraData() {
                    return extraData;
                }

                public String getImageId() {
                    return imageId;
                }

                public int getModelId() {
                    return modelId;
                }

                public int getPageId() {
                    return pageId;
                }

                public int getPagination() {
                    return pagination;
                }

                public int getPhysicalIndex() {
                    return physicalIndex;
                }

                public int getType() {
                    return type;
                }

                public String getVideoText() {
                    return videoText;
                }

                public void setBookId(int bookId) {
                    this.bookId = bookId;
                }

                public void setPageId(int pageId) {
                    this.pageId = pageId;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setVideoText(String videoText) {
                    this.videoText = videoText;
                }


                /**
                 * This class is not static, so an AudiosBean exists only inside a PageBean
                 * instance. It has the same three VTAudioBean lists as FramesBean.AudiosBean but
                 * is a distinct type, so the two cannot be swapped.
                 */
                public class AudiosBean {
                    private List<VTAudioBean> voice;
                    private List<VTAudioBean> effectSound;
                    private List<VTAudioBean> bgMusic;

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

            }


            /**
             * Inner class of DataBean: a success flag with a category string, both kept as given.
             */
            public class PredictBean {

                private boolean success;
                private String category;


                public String getCategory() {
                    return category;
                }

                public boolean isSuccess() {
                    return success;
                }
            }

            /**
             * One candidate book, made of bookId, repoId and priority. Nothing here sorts
             * similarBooks by priority, so list order is whatever was stored.
             */
            public class SimilarBooksBean {

                private int bookId;
                private int repoId;
                private int priority;

                public int getBookId() {
                    return bookId;
                }

                public int getPriority() {
                    return priority;
                }

                public int getRepoId() {
                    return repoId;
                }

                /**
                 * Prints bookId, priority and repoId, e.g. SimilarBooksBean{bookId=5, priority=1,
                 * repoId=9}.
                 */
                @Override
                public String toString() {
                    return "SimilarBooksBean{" +
                            "bookId=" + bookId +
                            ", priority=" + priority +
                            ", repoId=" + repoId +
                            '}';
                }
            }

            /**
             * Timing figures for the recognition: startAt is a long, while the other figures are
             * ints.
             */
            public class PerformanceBean {

                private long startAt;
                private int recognitionTotal;
                private int textOCRTime;
                /**
                 * This field is typed Object, so the stored value can be of any type, and callers
                 * must check it with instanceof before using it as a number.
                 */
                private Object textFineGrainTime;
                private ImagePerformanceLoggerBean imagePerformanceLogger;
                /**
                 * imageSize and sampleLogCost are ints, independent of the logger object's
                 * figures.
                 */
                private int imageSize;
                private int sampleLogCost;

                public ImagePerformanceLoggerBean getImagePerformanceLogger() {
                    return imagePerformanceLogger;
                }

                public int getImageSize() {
                    return imageSize;
                }

                public int getRecognitionTotal() {
                    return recognitionTotal;
                }

                public int getSampleLogCost() {
                    return sampleLogCost;
                }

                public long getStartAt() {
                    return startAt;
                }

                public Object getTextFineGrainTime() {
                    return textFineGrainTime;
                }

                public int getTextOCRTime() {
                    return textOCRTime;
                }

                /**
                 * Per-stage figures for the image path, each a separate int. imageTotalCost is
                 * kept as given, not computed from the other stages.
                 */
                public class ImagePerformanceLoggerBean {

                    private long startAt;
                    private int topKCost;
                    private int featureCost;
                    private int imageTotalCost;
                    private int vqCost;
                    private int nimageFineGrainedPreprocess;
                    private int imageLocposCost;
                    private int queryIdCost;
                    private int imageFineGrainPost;
                    private int tempLoad;

                    public int getFeatureCost() {
                        return featureCost;
                    }

                    public int getImageFineGrainPost() {
                        return imageFineGrainPost;
                    }

                    public int getImageLocposCost() {
                        return imageLocposCost;
                    }

                    public int getImageTotalCost() {
                        return imageTotalCost;
                    }

                    public int getNimageFineGrainedPreprocess() {
                        return nimageFineGrainedPreprocess;
                    }

                    public int getQueryIdCost() {
                        return queryIdCost;
                    }

                    public long getStartAt() {
                        return startAt;
                    }

                    public int getTempLoad() {
                        return tempLoad;
                    }

                    public int getTopKCost() {
                        return topKCost;
                    }

                    public int getVqCost() {
                        return vqCost;
                    }

                }
            }

            /**
             * Book-level result: descriptive strings, page counts and a resource type. repos and
             * currentRepo hold BookResourceLibraryInfoEntity values, and both can be replaced
             * through setters.
             */
            public class BookBean {

                private String securityId;
                private int bookId;
                private String bookName;
                private String seriesTitle;
                private String author;
                private String isbn;
                private String thumbnailCoverImage;
                /**
                 * resourceType is an int with no setter; it does appear in toString.
                 */
                private int resourceType;
                private List<BookResourceLibraryInfoEntity> repos;
                /**
                 * currentRepo is a separate reference, and setCurrentRepo does not check that it
                 * appears in repos.
                 */
                private BookResourceLibraryInfoEntity currentRepo;
                private String extraData;
                private String publisher;
                private int mainPage;
                private String description;
                /**
                 * totalPage and mainPage are plain ints, not checked against each other or against
                 * any page list.
                 */
                private int totalPage;

                public String getAuthor() {
                    return author;
                }

                public int getBookId() {
                    return bookId;
                }

                public String getBookName() {
                    return bookName;
                }

                public BookResourceLibraryInfoEntity getCurrentRepo() {
                    return currentRepo;
                }

                public String getDescription() {
                    return description;
                }

                public String getExtraData() {
                    return extraData;
                }

                public String getIsbn() {
                    return isbn;
                }

                public int getMainPage() {
                    return mainPage;
                }

                public String getPublisher() {
                    return publisher;
                }

                public List<BookResourceLibraryInfoEntity> getRepos() {
                    return repos;
                }

                public int getResourceType() {
                    return resourceType;
                }

                public String getSecurityId() {
                    return securityId;
                }

                public String getSeriesTitle() {
                    return seriesTitle;
                }

                public String getThumbnailCoverImage() {
                    return thumbnailCoverImage;
                }

                public int getTotalPage() {
                    return totalPage;
                }

                public void setCurrentRepo(BookResourceLibraryInfoEntity currentRepo) {
                    this.currentRepo = currentRepo;
                }

                public void setRepos(List<BookResourceLibraryInfoEntity> repos) {
                    this.repos = repos;
                }

                /**
                 * Lists thirteen scalar fields. repos and currentRepo are left out, so their
                 * contents never show in this output.
                 */
                @Override
                public String toString() {
                    return "BookBean{" +
                            "author='" + author + '\'' +
                            ", bookId=" + bookId +
                            ", bookName='" + bookName + '\'' +
                            ", description='" + description + '\'' +
                            ", extraData='" + extraData + '\'' +
                            ", isbn='" + isbn + '\'' +
                            ", mainPage=" + mainPage +
                            ", publisher='" + publisher + '\'' +
                            ", securityId='" + securityId + '\'' +
                            ", seriesTitle='" + seriesTitle + '\'' +
                            ", thumbnailCoverImage='" + thumbnailCoverImage + '\'' +
                            ", totalPage=" + totalPage +
                            ", resourceType=" + resourceType +
                            '}';
                }
            }
        }
    }

    /**
     * Inner class of RecognizeEntity, so an FdsBean needs an enclosing RecognizeEntity. It carries
     * its own code and msg, separate from brs, plus state, device and two double times.
     */
    public class FdsBean {

        private int code;
        private String msg;
        /**
         * state is an int separate from code, and this class interprets neither.
         */
        private int state;
        private PredictionBean prediction;
        /**
         * The getter names keep the underscores: getPreprocess_time and getPrediction_time.
         */
        private double preprocess_time;
        private double prediction_time;
        private String device;

        public String getDevice() {
            return device;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public PredictionBean getPrediction() {
            return prediction;
        }

        public double getPrediction_time() {
            return prediction_time;
        }

        public double getPreprocess_time() {
            return preprocess_time;
        }

        public int getState() {
            return state;
        }

        /**
         * An integer x and y pair; unlike FramesBean.Shape, which uses floats, these coordinates
         * are whole numbers.
         */
        public class PredictionBean {

            private int x;
            private int y;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }
        }
    }
}
