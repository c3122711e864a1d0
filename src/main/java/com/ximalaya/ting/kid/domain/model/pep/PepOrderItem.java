/*
 * One purchasable option for a book: the content id and name, duration in days, type,
 * availability, the books it bundles and a nested price. The fields have getters only. Price keeps
 * its amounts as longs in hundredths and offers both the raw value and a float.
 */
package com.ximalaya.ting.kid.domain.model.pep;

import java.util.List;

public class PepOrderItem {

    public static final int ONE_VOLUME_WORK = 0;

    private List<BookId> comboBooks;
    private long contentId;
    private String contentName;
    private long durationDays;
    private Price price;
    private int type;
    private boolean available;

    public List<BookId> getComboBooks() {
        return comboBooks;
    }

    public long getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public long getDurationDays() {
        return durationDays;
    }

    public Price getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }

    public static class BookId {
        long bookId;

        public long getBookId() {
            return bookId;
        }
    }

    public static class Price {
        private long rmbPrice;
        private long vipRmbPrice;

        /**
         * Divides by 100f, so an rmbPrice of 2990 gives 29.9 while getRmbPrice returns the raw
         * 2990.
         */
        public float getPrice() {
            return rmbPrice / 100f;
        }

        public long getRmbPrice() {
            return rmbPrice;
        }

        public float getVipPrice() {
            return vipRmbPrice / 100f;
        }

        public long getVipRmbPrice() {
            return vipRmbPrice;
        }
    }
}
