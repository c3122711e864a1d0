/*
 * Declares an empty final class with no fields or methods.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe.net;

public final class NetHolder {

}
