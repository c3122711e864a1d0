/*
 * Converts the marketing list in Data into OperationAction objects, one per Item, through
 * bulkConvert.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.operation.OperationAction;

import java.util.List;

public class OperationActionsWrapper extends BaseWrapper<OperationActionsWrapper.Data>
        implements Convertible<List<OperationAction>> {

    public static class Data {

        public List<Item> marketingList;
    }

    public static class Item implements Convertible<OperationAction> {

        public long id;

        public String functionName;

        public String picIcon;

        public String link;

        /**
         * Replaces a null functionName, picIcon or link with an empty string on this Item itself,
         * so those fields stay non-null after conversion, then builds the action from them and id.
         */
        @Override
        public OperationAction convert() {
            if (functionName == null) {
                functionName = "";
            }

            if (picIcon == null) {
                picIcon = "";
            }

            if (link == null) {
                link = "";
            }

            return new OperationAction(id, functionName, picIcon, link);
        }
    }

    @Override
    public List<OperationAction> convert() {
        return bulkConvert(data.marketingList, true);
    }
}
