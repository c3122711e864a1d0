package com.ximalaya.ting.android.configurecenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A configure group as cached and as the server sends it: its version and its items.
 */
public class Group {
    public int version;
    public boolean refresh;
    public List<Item> items = new ArrayList<>();
}
