package bridge.channel;

import androidx.annotation.Nullable;

import java.util.List;

import sql.StateTransitions;

/**
 * The base of the bridge calls: reads the SQL, its arguments and the transaction of a call from
 * the call's own arguments. A subclass gives the arguments and says where error and success go.
 */
public abstract class LoadControl2 implements MethodCall {

    @Override
    public StateTransitions getSqlInfo() {
        String sql = getArgument("sql");
        if (sql == null) {
            return null;
        }
        List<Object> arguments = getArgument("arguments");
        return new StateTransitions(sql, arguments);
    }

    @Override
    public Boolean getInTransaction() {
        return getArgument("inTransaction");
    }

    @Override
    public boolean isInTransaction() {
        return Boolean.TRUE.equals(getInTransaction());
    }

    @Nullable
    @Override
    public Integer getTransactionId() {
        return getArgument("transactionId");
    }

    @Override
    public boolean isHandled() {
        return false;
    }
}
