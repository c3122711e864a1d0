package com.ximalaya.ting.android.xmabtest.interfaces;

/**
 * Told the ids of the experiments this client has hit, whenever they change.
 */
public interface IXAbTestIdObservable {

    void update(String xabtestId);
}
