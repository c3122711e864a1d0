/*
 * Contract of five getters that each barrage data item exposes; no defaults here.
 */
package com.ximalaya.ting.kid.widget.barrage;

public interface DataSource {
    int getType();

    int speed();

    boolean onlyShowOnce();

    long showPeriod();

    int showLines();
}
