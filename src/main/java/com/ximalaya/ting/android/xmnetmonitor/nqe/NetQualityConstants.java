/*
 * An empty final class with no members declared.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

public final class NetQualityConstants {
}
