// Stands in for the live core SDK's model of a user mentioned (@) in a chat message (its SDK is not
// served by any registry). The chat input only carries it along with the mention's text span.
package com.baijiayun.livecore.models;

public class LPMessageAtUserModel {
}
