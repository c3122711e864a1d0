package risk.rule;

import java.util.List;

import risk.result.RiskItem;

/**
 * One privacy check on a stored key/value pair (e-mail, phone, IMEI...). Returns the risk found,
 * or null when the pair passes.
 */
public interface FieldRule {
    RiskItem check(String key, String value, boolean isEntryMode, List<EntryItem> entries);
}
