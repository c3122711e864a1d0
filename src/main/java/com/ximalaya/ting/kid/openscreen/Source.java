/*
 * Supplies Plan objects and the raw bytes of a named resource; both calls may throw any Throwable.
 */
package com.ximalaya.ting.kid.openscreen;

import java.util.ArrayList;

public interface Source {

    ArrayList<Plan> getPlans() throws Throwable;

    byte[] getResource(String name) throws Throwable;
}
