/*
 * Describes a channel call that can also receive its own outcome, since it extends MethodResult,
 * and exposes its method name, arguments, transaction state, handled flag and any SQL info.
 */
package bridge.channel;

import androidx.annotation.Nullable;

import sql.StateTransitions;

public interface MethodCall extends MethodResult {
    Boolean getInTransaction();

    boolean isInTransaction();

    StateTransitions getSqlInfo();

    String getMethod();

    <T> T getArgument(String key);

    boolean hasArgument(String key);

    @Nullable
    Integer getTransactionId();

    boolean isHandled();
}
