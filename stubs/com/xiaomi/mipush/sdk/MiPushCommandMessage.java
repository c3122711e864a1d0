// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a command sent to MiPush, such as "register".
 */
public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + ", arguments=" + commandArguments + "}";
    }
}
