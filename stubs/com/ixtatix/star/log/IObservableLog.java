// Stands in for the device-identity (OStar) SDK's log observer, served by no registry here.
package com.ixtatix.star.log;

public interface IObservableLog {

    void onLog(String info);
}
