package com.dravaren.basesdk.service.basecloud.entity;

/**
 * The server's answer to a saved reason for a book. No field of it is read by the callers yet.
 */
public class BookSaveReasonEntity {
}
