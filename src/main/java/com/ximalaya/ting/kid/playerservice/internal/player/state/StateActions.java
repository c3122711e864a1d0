/*
 * Builds one-shot Actions for a state's pendingAction, which runs at the end of State.enter. Each
 * one calls a single user action on that same state (loadChannel, loadDataSources, play or
 * schedule with NEXT) and only then clears the pending action. attachPrepared instead sets a
 * PreparingState's prepared action, which posts EVENT_PREPARED and clears itself.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

public class StateActions {


    public static void runLoadChannel(State state, Channel channel) {
        state.loadChannel(channel);
        // Cleared after the call, so the action is still set while loadChannel moves the player to
        // a new state.
        state.setAction(null);
    }

    public static void setLoadChannelAction(State state, Channel channel) {
        state.setAction(() -> StateActions.runLoadChannel(state, channel));
    }

    public static void runLoadDataSources(State state) {
        state.loadDataSources();
        state.setAction(null);
    }

    public static void setLoadDataSourcesAction(State previousState) {
        previousState.setAction(() -> runLoadDataSources(previousState));
    }

    /**
     * Only ever installed by attachPrepared, which has already checked that the state is a
     * PreparingState.
     */
    public static void runPrepared(State state) {
        // postEvent goes to the player's current state, which may no longer be this one.
        state.postEvent(State.EVENT_PREPARED);
        ((PreparingState) state).setPreparedAction(null);
    }

    public static void attachPrepared(State state) {
        // States that are not PreparingState get no prepared action.
        if (state instanceof PreparingState) {
            ((PreparingState) state).setPreparedAction(() -> StateActions.runPrepared(state));
        }
    }

    public static void runPlay(State state) {
        state.play();
        state.setAction(null);
    }

    public static void setPlayAction(State state) {
        state.setAction(() -> runPlay(state));
    }

    public static void runScheduleNext(State state) {
        state.schedule(SchedulingType.NEXT);
        state.setAction(null);
    }

    public static void setScheduleNextAction(State state) {
        state.setAction(() -> runScheduleNext(state));
    }



}
