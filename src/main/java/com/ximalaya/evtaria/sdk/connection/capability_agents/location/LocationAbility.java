package com.ximalaya.evtaria.sdk.connection.capability_agents.location;

import capability.Ability;

/**
 * Declares nothing beyond Ability itself.
 */
public abstract class LocationAbility implements Ability {

}
