/*
 * Flattens the search carousel entries in the response into just their carousel words, keeping
 * their order.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.search.SearchCarousel;

import java.util.ArrayList;
import java.util.List;

public class SearchCarouselWrapper extends BaseWrapper<SearchCarouselWrapper.Data> implements Convertible<List<String>> {

    public static class Data {
        private List<SearchCarousel> searchCarouselS;
    }

    @Override
    public List<String> convert() {
        // Sizes the result to the entry count up front; an empty entry list gives an empty result.
        List<String> list = new ArrayList<>(data.searchCarouselS.size());
        for (SearchCarousel item : data.searchCarouselS) {
            list.add(item.getCarouselWord());
        }
        return list;
    }

}
