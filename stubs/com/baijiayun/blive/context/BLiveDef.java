// Stand-in for the definitions class of the live SDK's room engine (BLive), which no registry
// serves: the role, exit reason, room parameters and mix-stream parameters that the tree's BLive
// code names, with only the members it calls. The numbers of the role and exit reason types are
// this stand-in's own.
package com.baijiayun.blive.context;

public class BLiveDef {

    public enum BLiveRoleType {
        BLiveRoleAnchor(1),
        BLiveRoleAudience(2);

        private final int type;

        BLiveRoleType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum BLiveExitReason {
        SdkCloseSocket(0),
        ReJoined(1),
        RoomClose(2),
        Evicted(3);

        private final int type;

        BLiveExitReason(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Resolution of one playback address of a stream, as the room server names it. */
    public enum BLiveResolution {
    }

    /** Extra fields sent with a login request. */
    public static class BLiveExtraParams {
    }

    public static class BLiveParams {
        private String appId;
        private String roomId;
        private String userId;
        private String sig;
        private BLiveRoleType type = BLiveRoleType.BLiveRoleAudience;
        private BLiveExtraParams extra = new BLiveExtraParams();

        public String getAppId() {
            return appId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public String getSig() {
            return sig;
        }

        public BLiveRoleType getType() {
            return type;
        }

        public void setType(BLiveRoleType type) {
            this.type = type;
        }

        public BLiveExtraParams getExtra() {
            return extra;
        }
    }

    public static class MixStreamParams {
        private String mixStreamId;
        private MixStreamMode mode;

        public String getMixStreamId() {
            return mixStreamId;
        }

        public MixStreamMode getMode() {
            return mode;
        }
    }

    /** Layout mode of a mixed stream; layout is the number sent to the room server. */
    public enum MixStreamMode {
        ;

        private int layout;

        public int getLayout() {
            return layout;
        }
    }
}
