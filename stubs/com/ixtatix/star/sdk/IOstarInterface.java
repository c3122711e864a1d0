// Stands in for the device-identity (OStar) SDK's app callback, served by no registry here: the
// SDK asks the app to send its data (trigger) and hands back the id it got (update).
package com.ixtatix.star.sdk;

public interface IOstarInterface {

    String trigger(String data);

    void update(String key, String id);
}
