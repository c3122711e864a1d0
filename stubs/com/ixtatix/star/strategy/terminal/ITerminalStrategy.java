// Stands in for the device-identity (OStar) SDK's collection settings, served by no registry here.
package com.ixtatix.star.strategy.terminal;

public interface ITerminalStrategy {

    ITerminalStrategy setOAID(String oaid);

    ITerminalStrategy setUserAgreePrivacy(boolean agree);

    ITerminalStrategy enableAudit(boolean enable);
}
