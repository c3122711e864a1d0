package app.mmkv.action;

/**
 * Kind of change made to an MMKV key, sent to the other processes' change services.
 */
public enum ChangeAction {
    SAVE,
    DELETE,
    UPDATE
}
