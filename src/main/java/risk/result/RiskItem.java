/*
 * Holds one finding: the key and value that triggered it, a numeric risk level that CollectResult
 * filters on and RiskItemComparator sorts by, a reason text, and a path.
 */
package risk.result;

/**
 * 违规项
 */
public class RiskItem {
    /**
     * Starts as true, and nothing in this class changes it.
     */
    public boolean isRisk = true;
    public String key;
    public Object value;
    public int riskLevel;
    public String reason;
    /**
     * Stays null until setPath is called, and CollectResult reads it to group items.
     */
    public String path;

    public RiskItem(String key, Object value, int riskLevel, String reason) {
        this.key = key;
        this.value = value;
        this.riskLevel = riskLevel;
        this.reason = reason;
    }

    public String getKey() {
        return key;
    }

    public String getReason() {
        return reason;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public Object getValue() {
        return value;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "RiskItem{" +
                "isRisk=" + isRisk +
                ", riskLevel=" + riskLevel +
                ", key='" + key + '\'' +
                ", value=" + value +
                ", reason='" + reason + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
