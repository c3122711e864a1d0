/*
 * Marker interface with no members; any class may implement it.
 */
package com.ximalaya.ting.kid.bookview;

public interface Book {

}
