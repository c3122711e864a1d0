// Stand-in for the live SDK's touch-event model of the courseware (PPT) view, part of the room
// engine that no registry serves; the tree only creates it.
package com.baijiayun.livecore.models;

public class LPMotionEvent {
}
