/*
 * Declares an empty final utility class with no members.
 */
package com.ximalaya.ting.android.pagemonitor;

public final class PageMonitorUtil  {
}
