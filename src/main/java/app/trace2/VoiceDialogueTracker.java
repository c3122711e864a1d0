/*
 * Sends one XmTraceApi event under the play service id, with fixed labels for an automatic play.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import org.jetbrains.annotations.Nullable;

public final class VoiceDialogueTracker {

    public static final VoiceDialogueTracker instance = new VoiceDialogueTracker();

    private VoiceDialogueTracker() {

    }

    public final void reportVoiceAutoPlay(@Nullable String dialogueId) {
        // dialogueId fills both the dialogueId and albumPlayId props, so a null id leaves both
        // null.
        new XmTraceApi.EventBuilder()
                .setMetaId(50621)
                .setServiceId("play")
                .putProp("isAutoNext", "自动播放")
                .putProp("action", "默认直接播放内容")
                .putProp("sceneName", "波波语音互动页")
                .putProp("productId", "S_PROD16_2232")
                .putProp("dialogueId", dialogueId)
                .putProp("albumPlayId", dialogueId)
                .send();
    }

}
