package com.ximalaya.ting.kid.baseutils;

/**
 * Url transformer interface.
 */
public interface UrlTransformer {
    /**
     * Transforms the input url and returns a new Url.
     *
     * @param originalUrl to be transformed
     * @return transformed url
     */
    String transform(String originalUrl);
}
