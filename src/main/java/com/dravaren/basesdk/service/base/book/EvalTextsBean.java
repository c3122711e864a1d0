package com.dravaren.basesdk.service.base.book;

/**
 * One text of a finger-read frame for evaluation; the frame keeps a list of them. No field of it is
 * read by the callers yet.
 */
public class EvalTextsBean {
}
