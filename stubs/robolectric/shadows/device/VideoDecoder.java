// Stands in for the phone's H.264 video decoder (a device part, not to be had here): Robolectric's codec
// list is empty, so the player found no decoder for a video track. This one lists a video/avc decoder in
// MediaCodecList; Robolectric's MediaCodec runs it, handing each frame on as it came (nothing is drawn).
package shadows.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@Implements(MediaCodecList.class)
public class VideoDecoder extends ShadowMediaCodecList {
    private static final String NAME = "stand-in.avc.decoder";

    /** The list as the device has it: Robolectric's (emptied for each test) with this decoder in it. */
    @Implementation
    protected static int native_getCodecCount() {
        int count = ShadowMediaCodecList.native_getCodecCount();
        for (int i = 0; i < count; i++) {
            if (NAME.equals(getNewCodecInfoAt(i).getName())) {
                return count;
            }
        }
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileBaseline;
        level.level = CodecProfileLevel.AVCLevel4;
        MediaCodecInfo info = MediaCodecInfoBuilder.newBuilder().setName(NAME).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build();
        addCodec(info);
        return count + 1;
    }
}
