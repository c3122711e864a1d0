/*
 * Implements ITerminalStrategy over a TerminalConfig that must be a TerminalConfigImpl. It writes
 * the Android ID, OAID, build model, privacy consent and audit flag into that config and returns
 * this for chaining. The IMSI, IMEI, MAC and CID setters drop their argument and only throw if
 * target is null.
 */
package com.ixtatix.star.transmit;

import com.ixtatix.star.device.PrivacyState;
import com.ixtatix.star.device.TerminalConfig;
import com.ixtatix.star.device.TerminalConfigImpl;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

/**
 * TerminalStrategyImpl is a proxy for {@link ITerminalStrategy}.
 */
public final class TerminalStrategyImpl implements ITerminalStrategy {

    public final TerminalConfig target;

    public TerminalStrategyImpl(TerminalConfig target) {
        this.target = target;
    }

    @Override
    public ITerminalStrategy setIMSI(String name) {
        target.getClass();
        return this;
    }

    @Override
    public ITerminalStrategy setIMEI(String name) {
        target.getClass();
        return this;
    }

    @Override
    public ITerminalStrategy setMAC(String mac) {
        target.getClass();
        return this;
    }

    @Override
    public ITerminalStrategy setAndroidId(String androidId) {
        ((TerminalConfigImpl) target).androidId = androidId;
        return this;
    }

    @Override
    public ITerminalStrategy setCid(String cid) {
        target.getClass();
        return this;
    }

    @Override
    public ITerminalStrategy setOAID(String oaid) {
        ((TerminalConfigImpl) target).oaid = oaid;
        return this;
    }

    @Override
    public ITerminalStrategy setBuildModel(String buildModel) {
        ((TerminalConfigImpl) target).buildModel = buildModel;
        return this;
    }

    @Override
    public ITerminalStrategy setUserAgreePrivacy(boolean agree) {
        ((TerminalConfigImpl) target).userAgreePrivacy = agree;
        // The config field takes the given value, but the global PrivacyState.agreed only moves
        // from false to true, so passing false later leaves it true.
        if (!PrivacyState.agreed){
            if (agree){
                PrivacyState.agreed = true;
            }
        }
        return this;
    }

    @Override
    public ITerminalStrategy enableAudit(boolean enable) {
        ((TerminalConfigImpl) target).auditEnabled = enable;
        return this;
    }

}
