// Stand-in for the Getui push SDK (com.igexin), which no registry serves. There is no push service
// here: nothing registers, so no client id and no message ever arrives.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
