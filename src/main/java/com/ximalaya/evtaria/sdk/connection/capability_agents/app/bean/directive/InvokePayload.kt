package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.directive

import com.ximalaya.evtaria.sdk.connection.protocol.Payload

/**
 * Body of the App.Invoke directive. No controller reads any of its parts yet, so it carries none.
 */
class InvokePayload : Payload
