package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart devices: while the story machine joins Wi-Fi, it answers over Bluetooth in packets
 * [total, index, length, type, valueLength, value...]; the protocol reads them into the bind
 * states and server errors that the pairing screen shows, and drops broken packets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChildStoryProtocolTest {

    private final List<String> events = new ArrayList<>();

    private final ChildStoryProtocol.WiFiConnectedCallback screen = new ChildStoryProtocol.WiFiConnectedCallback() {
        @Override
        public void onBindStatus(SpeakerBindState code) {
            events.add(code.name());
        }

        @Override
        public void onNetError(String errorTask, String msg) {
            events.add(errorTask + "/" + msg);
        }
    };

    @After
    public void detach() {
        ChildStoryProtocol.INSTANCE.setConnectedCallback(null);
    }

    private static byte[] packet(int type, String value) {
        byte[] payload = value.getBytes();
        byte[] packet = new byte[5 + payload.length];
        packet[0] = 1;
        packet[2] = (byte) (payload.length + 2);
        packet[3] = (byte) type;
        packet[4] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 5, payload.length);
        return packet;
    }

    @Test
    public void bindStatesAndServerErrorsReachThePairingScreen() {
        ChildStoryProtocol.INSTANCE.setConnectedCallback(screen);

        ChildStoryProtocol.INSTANCE.parseData(packet(0, "\u0002"));
        ChildStoryProtocol.INSTANCE.parseData(packet(0, "\u0003"));
        ChildStoryProtocol.INSTANCE.parseData(packet(0, "\u0000"));
        ChildStoryProtocol.INSTANCE.parseData(packet(1, "E7sid-42"));

        assertEquals(List.of("IS_BINGING", "WIFI_PWS_ERROR", "BIND_SUCCESS", "E7/sid-42"), events);
    }

    /** A packet shorter than it claims, or a value running past its packet, is dropped. */
    @Test
    public void brokenPacketsAreDropped() {
        ChildStoryProtocol.INSTANCE.setConnectedCallback(screen);
        byte[] truncated = packet(0, "\u0000");
        truncated[2] = 9;
        byte[] overlong = packet(1, "E7sid");
        overlong[4] = 20;

        ChildStoryProtocol.INSTANCE.parseData(truncated);
        ChildStoryProtocol.INSTANCE.parseData(overlong);
        ChildStoryProtocol.INSTANCE.parseData(new byte[] {1, 0});

        assertEquals(List.of(), events);
    }
}
