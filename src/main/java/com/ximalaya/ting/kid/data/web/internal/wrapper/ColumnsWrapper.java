package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.Column;

import java.util.List;

/**
 * Response listing the content categories (columns).
 */
public class ColumnsWrapper extends BaseWrapper<ColumnsWrapper.Data> {

    public static class Data {
        public List<CategoryWrapper> categoryList;
    }

    public static class CategoryWrapper implements Convertible<Column> {
        public long id;
        public String name;

        @Override
        public Column convert() {
            return new Column(id, name);
        }
    }
}
