/*
 * Response wrapper for calls whose data payload is typed as Void and carries no content.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

public class VoidWrapper extends BaseWrapper<Void> {
}
