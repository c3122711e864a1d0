/*
 * Callbacks that receive the string content of noop and dialog directives.
 */
package com.ximalaya.evtaria.sdk.connection.listener

interface IDialogDirectiveListener {

    /**
     * noop指令下发
     */
    fun onNoopDirective(content: String)

    /**
     * dialog指令下发
     */
    fun onDialogDirective(content: String)

}
