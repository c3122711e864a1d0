package risk.rule;

/**
 * A content extractor (JSON, XML...) that the risk scan hands to file parsers and field rules,
 * for values that hold structured text of their own.
 */
public interface EntryItem {
}
