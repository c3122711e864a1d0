/*
 * Declares an empty final class that has no members and no behavior.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity;

public final class ChildActivityUtils {
}
