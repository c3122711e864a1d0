/*
 * Signs a parameter map, either in place with a header flag or by returning a signature string.
 */
package garvefen;

import java.util.Map;

public interface SignatureCreator {

    public void signature(Map<String, String> params, boolean signHeader);

    String signature(Map<String, String> params);

}
