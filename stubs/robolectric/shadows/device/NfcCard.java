// Stands in for an NFC card held to the phone (a device, not to be had here): a writable NDEF tag of
// the given size whose calls to the phone's NFC service (connect, write, read) it answers itself;
// what the app writes stays on the card and can be read back.
package shadows.device;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import java.lang.reflect.Proxy;

public class NfcCard {
    private static final int NDEF = 6; // TagTechnology.NDEF
    private final Tag tag;
    private NdefMessage content;

    public NfcCard(int size) {
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, size);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> answer(method.getName(), args, method.getReturnType()));
        tag = new Tag(new byte[] {4, 1, 2, 3}, new int[] {NDEF}, new Bundle[] {ndef}, 1, 0, service);
    }

    /** The card as the phone finds it; Robolectric's connect() reaches no NFC service, so it comes connected. */
    public Tag tag() {
        tag.setConnectedTechnology(NDEF);
        return tag;
    }

    public NdefMessage content() {
        return content;
    }

    private Object answer(String call, Object[] args, Class<?> type) {
        switch (call) {
            case "ndefWrite":
                content = (NdefMessage) args[1];
                return 0;
            case "ndefRead":
                return content;
            case "getTechList":
                return new int[] {NDEF};
            case "isPresent": case "isNdef": case "ndefIsWritable": case "isTagUpToDate":
                return true;
            default: // connect, reconnect, close: success (0)
                return type == int.class ? 0 : type == boolean.class ? false : null;
        }
    }
}
