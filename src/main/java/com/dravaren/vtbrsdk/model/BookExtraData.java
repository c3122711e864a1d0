/*
 * Read-only model of a book's providers, each with a book id, an int encryption value and a name.
 * It also carries the provider in use and a public providerBookId that may be null. Only getters
 * are defined.
 */
package com.dravaren.vtbrsdk.model;

import androidx.annotation.Nullable;

import java.util.List;

public class BookExtraData {

    private List<ProvidersBean> providers;
    @Nullable
    public String providerBookId;
    private String useProvider;

    public List<ProvidersBean> getProviders() {
        return providers;
    }

    public String getUseProvider() {
        return useProvider;
    }

    public static class ProvidersBean {
        private String bookId;
        private int encryption;
        private String name;

        public String getBookId() {
            return bookId;
        }

        public int getEncryption() {
            return encryption;
        }

        public String getName() {
            return name;
        }

    }
}
