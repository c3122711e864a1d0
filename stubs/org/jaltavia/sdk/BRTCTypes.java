// Stand-in for the RTC engine SDK's type definitions (the engine is not part of this build): the
// render modes that the project's canvas code names.
package org.jaltavia.sdk;

public class BRTCTypes {
    public enum RenderMode {
        BRTCVideoRenderModeFill(0), BRTCVideoRenderModeFit(1);

        private final int value;

        RenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
