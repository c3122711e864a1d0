/*
 * Abstract location capability marker; it adds no methods beyond Ability.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.location;

import com.ximalaya.evtaria.sdk.connection.controller.Ability;

public abstract class LocationAbility implements Ability {

}
