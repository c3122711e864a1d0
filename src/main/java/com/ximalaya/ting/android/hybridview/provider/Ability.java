package com.ximalaya.ting.android.hybridview.provider;

/**
 * A registered ability: its class, and its instance once one was made or given.
 */
public class Ability<T> {
    public Class<? extends T> abilityCls;
    public Object abilityImpl;

    public Ability(Class<? extends T> abilityCls, Object abilityImpl) {
        this.abilityCls = abilityCls;
        this.abilityImpl = abilityImpl;
    }
}
