/*
 * Serializable read rank and beat-info text, both read-only since the class has no setters.
 */
package com.ximalaya.ting.kid.domain.model.record;

import java.io.Serializable;

public class UgcRankInfo implements Serializable {
    private long readRank;
    private String beatInfo;

    public String getBeatInfo() {
        return beatInfo;
    }

    public long getReadRank() {
        return readRank;
    }
}
