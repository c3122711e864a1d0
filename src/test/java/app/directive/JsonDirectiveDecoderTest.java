package app.directive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.SpeechPlayUrlPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.directive.speech.SpeechPlayUrlDirective;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sdk.WebSocketClient2;

/**
 * Voice assistant: each message the voice server pushes names its directive by namespace and name;
 * the decoder finds the directive class for the pair and reads the payload into it, and gives
 * nothing for a pair the app doesn't know or a message without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonDirectiveDecoderTest {

    private final JsonDirectiveDecoder decoder = new JsonDirectiveDecoder(new WebSocketClient2());

    private static String message(String namespace, String name) {
        return "{\"directive\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name + "\","
                + "\"messageId\":\"m1\",\"payload\":{\"text\":\"好的\",\"url\":\"http://127.0.0.1/a.mp3\"}}}";
    }

    @Test
    public void playUrlDirectiveCarriesItsPayload() {
        for (int i = 0; i < 2; i++) {
            Object decoded = decoder.decodeDirective(message("Speech", "PlayUrl"));
            SpeechPlayUrlDirective directive = (SpeechPlayUrlDirective) decoded;

            assertEquals("m1", directive.getMessageId());
            SpeechPlayUrlPayload payload = (SpeechPlayUrlPayload) directive.getPayload();
            assertEquals("http://127.0.0.1/a.mp3", payload.getUrl());
            assertEquals("好的", payload.getText());
        }
    }

    @Test
    public void unknownOrNamelessDirectivesGiveNothing() {
        assertNull(decoder.decodeDirective(message("Speech", "Dance")));
        assertNull(decoder.decodeDirective(message("Speech", "Dance")));
        assertNull(decoder.decodeDirective("{\"directive\":{\"namespace\":\"Speech\"}}"));
        assertNull(decoder.decodeDirective("{\"other\":1}"));
    }
}
