/*
 * Throws NullPointerException with the given message when the reference is null, otherwise returns
 * it so a check can be used inside an expression.
 */
package com.dravaren.vtloginsdk.utils;

/**
 * @ClassName CommonUtils
 */
public class CommonUtils {

    public static <T> T checkNotNull(T reference,String errorMessage){
        if( reference == null ){
            throw new NullPointerException(errorMessage);
        }else{
            return reference;
        }
    }

}
