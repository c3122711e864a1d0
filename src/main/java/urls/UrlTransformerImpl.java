package urls;

import com.ximalaya.ting.kid.baseutils.UrlTransformer;

import app.util3.UnicomFreeFlowHelper;

/**
 * Passes each url through the free-flow helper, which rewrites it for the carrier's free-data
 * plan.
 */
public class UrlTransformerImpl implements UrlTransformer {

    @Override
    public String transform(String originalUrl) {
        return UnicomFreeFlowHelper.convertUrl(originalUrl);
    }
}
