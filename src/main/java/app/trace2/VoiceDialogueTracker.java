package app.trace2;

import com.ximalaya.ting.android.xmtrace.j_2.m;
import org.jetbrains.annotations.Nullable;

public final class VoiceDialogueTracker {

    public static final VoiceDialogueTracker instance = new VoiceDialogueTracker();

    private VoiceDialogueTracker() {

    }

    /**
     * dialogueId is sent both as "dialogueId" and as "albumPlayId". All other values are fixed, so
     * a null id leaves both of those keys null.
     */
    public final void reportVoiceAutoPlay(@Nullable String dialogueId) {
        new m()
                .r(50621)
                .s("play")
                .p("isAutoNext", "自动播放")
                .p("action", "默认直接播放内容")
                .p("sceneName", "波波语音互动页")
                .p("productId", "S_PROD16_2232")
                .p("dialogueId", dialogueId)
                .p("albumPlayId", dialogueId)
                .g();
    }

}
