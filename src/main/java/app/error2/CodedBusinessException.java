/*
 * A BusinessException whose no-argument constructor always passes 50 and null upward.
 */
package app.error2;

import com.ximalaya.ting.kid.domain.exception.BusinessException;

public class CodedBusinessException extends BusinessException {

    public CodedBusinessException() {
        super(50, null);
    }

}
