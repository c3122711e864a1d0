package sql;

import java.util.List;

/**
 * One SQL statement that a bridge call carries, with the arguments bound to its placeholders.
 */
public class StateTransitions {
    private final String sql;
    private final List<Object> arguments;

    public StateTransitions(String sql, List<Object> arguments) {
        this.sql = sql;
        this.arguments = arguments;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getArguments() {
        return arguments;
    }
}
