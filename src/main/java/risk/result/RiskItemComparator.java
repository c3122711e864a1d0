/*
 * Orders RiskItem objects by descending riskLevel; for levels 3 and 1 it returns 1 - 3 = -2, so
 * level 3 sorts first.
 */
package risk.result;

import java.util.Comparator;

/**
 * 比较RiskItem
 */
public class RiskItemComparator implements Comparator<RiskItem> {
    @Override
    public int compare(RiskItem riskItem1, RiskItem riskItem2) {
        return riskItem2.riskLevel - riskItem1.riskLevel;
    }
}
