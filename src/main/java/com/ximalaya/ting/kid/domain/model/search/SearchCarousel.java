/*
 * Holds the carousel word for search, readable but with no setter.
 */
package com.ximalaya.ting.kid.domain.model.search;

/**
 * 搜索轮播
 */
public class SearchCarousel {
    private String carouselWord;

    public String getCarouselWord() {
        return carouselWord;
    }
}
