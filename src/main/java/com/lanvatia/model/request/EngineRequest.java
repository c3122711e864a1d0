/*
 * Base for all evaluation requests: holds the reference text, a rank that starts at 100, and a
 * coreType that each subclass sets in its constructor.
 */
package com.lanvatia.model.request;

/**
 * 评测参数
 */

public abstract class EngineRequest {
    /**
     * Stays null until a subclass constructor assigns it.
     */
    protected String coreType;
    private String refText;
    private int rank=100;

    public EngineRequest(String refText) {
        this.refText = refText;
    }

    public String getCoreType() {
        return coreType;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }
}
