/*
 * Decides, per url string, whether a request should be intercepted.
 */
package garvefen;

public interface InterceptChecker {

    public boolean shouldIntercept(String url);

}
