// Stands in for the live SDK's short-form backend reply (its SDK is not served by any registry): the
// envelope in which the playback backend answers, around a payload of type T.
package com.baijiayun.network.model;

public class LPShortResult<T> {
}
