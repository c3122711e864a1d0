// Stand-in for the Getui push SDK (com.igexin), which no registry serves. There is no push service
// here: nothing registers, so no client id and no message ever arrives.
package com.igexin.assist;

import android.content.Context;

/**
 * A message for the push SDK, such as a phone maker's push token.
 */
public class MessageBean {
    public MessageBean(Context context, String messageType, String content) {
    }
}
