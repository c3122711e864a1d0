/*
 * Lets the player switch and report video resolution through ExoPlayer's DefaultTrackSelector. The
 * tracks of a video renderer are numbered by one flat zero-based index that runs through its track
 * groups in order. changeResoultionIfExists turns such an index into a selection override on the
 * first video renderer that has tracks, and getResolution reads the override back as the same
 * index, so both must keep the same counting. printLogsForResolution and the private builders turn
 * each track's type, name, support and selection into a debug log. All methods are static and keep
 * no state; each call reads the selector's current mapped track info again.
 */
package com.ximalaya.ting.android.player.video.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class ResoultionUtil {

    /**
     * 修改分辨率
     *
     * @return 是否修改成功
     */
    public static boolean changeResoultionIfExists(@NonNull DefaultTrackSelector selector, int choiceIndex) {
        // The mapped track info is null until a track selection has been made, so before that the
        // method returns false without touching the selector.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters defaultTrackSelectorParameters = selector.getParameters();
        if (mappedTrackInfo == null || defaultTrackSelectorParameters == null) {
            return false;
        }
        // Only the first renderer that passes isVideoTrackType is handled, because the method
        // returns from inside this loop once it reaches one; the last line returns false only when
        // no renderer has video tracks.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (!isVideoTrackType(mappedTrackInfo, i)) {
                continue;
            }
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            // trackCount starts at -1 and is raised before each comparison, so it holds the flat
            // index across all groups. With groups of 2 and 3 tracks, choiceIndex 3 lands on group
            // 1, track 1 (counts 0 and 1 in group 0, then 2 and 3 in group 1).
            int trackCount = -1;
            if (trackGroups != null && trackGroups.length > 0) {
                // rendererDisabled records that choiceIndex matched a track and becomes the return
                // value; a negative index or one past the last track leaves it false.
                boolean rendererDisabled = false;
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    TrackGroup group = trackGroups.get(groupIndex);
                    if (group == null) {
                        continue;
                    }
                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        trackCount++;
                        if (trackCount == choiceIndex) {
                            // The builder has already dropped every earlier override and
                            // re-enabled all renderers, so after setParameters the new override is
                            // the only one in force.
                            DefaultTrackSelector.Parameters.Builder builder = getTrackSelectorParameter(mappedTrackInfo,
                                                                                                        defaultTrackSelectorParameters);
                            if (builder != null) {
                                DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(
                                        groupIndex, trackIndex);
                                // The override is keyed by renderer index plus that renderer's
                                // TrackGroupArray, the same pair getResolution later passes to
                                // getSelectionOverride.
                                builder.setSelectionOverride(i,
                                                             mappedTrackInfo.getTrackGroups(i),
                                                             selectionOverride);
                                selector.setParameters(builder);
                                Log.d("dev_test",
                                      "XmExoPlayer: changeResolution: " + getTrackName(group.getFormat(trackIndex)));
                            }
                            rendererDisabled = true;
                            // The break leaves only the track loop; the group loop goes on, but
                            // trackCount is then past choiceIndex, so no second match can occur.
                            break;
                        }
                    }
                }
                return rendererDisabled;
            }
            return false;
        }
        return false;
    }

    public static void printLogsForResolution(@NonNull DefaultTrackSelector selector) {
        // Any exception while reading tracks, such as a null mapped info before a selection
        // exists, is caught below and logged, so this debug dump never throws to the caller.
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
            DefaultTrackSelector.Parameters defaultTrackSelectorParameters = selector.getParameters();
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("当前视频相关信息\n");

            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                // showTabForRenderer keeps renderers that have track groups and are video, audio
                // or text, the only types getTrackTypeString accepts without throwing.
                if (showTabForRenderer(mappedTrackInfo, rendererIndex)) {
                    stringBuilder.append(getTrackTypeString(mappedTrackInfo.getRendererType(rendererIndex)));
                    stringBuilder.append("\n");
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    DefaultTrackSelector.SelectionOverride override = defaultTrackSelectorParameters.getSelectionOverride(
                            rendererIndex,
                            trackGroups);
                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup group = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                            stringBuilder.append(getTrackName(group.getFormat(trackIndex)));
                            stringBuilder.append(",");
                            // Each line reads name, support flag, then selected flag. A track
                            // counts as selected only when an explicit override names its group
                            // and track, so tracks picked by default selection print false.
                            boolean trackIsSupported =
                                    mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) ==
                                            C.FORMAT_HANDLED;
                            boolean trackIsSelected =
                                    override != null && override.groupIndex == groupIndex && override.containsTrack(
                                            trackIndex);

                            stringBuilder.append(trackIsSupported);
                            stringBuilder.append(", 是否使用:");
                            stringBuilder.append(trackIsSelected);
                            stringBuilder.append("\n");
                        }
                    }
                }
            }
            Log.d("dev_test", "ResoultionUtil: printLogsForResolution: " + stringBuilder.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("dev_test", "ResoultionUtil: printLogsForResolution: " + e.getMessage());
        }

    }

    /**
     * Returns the flat index, counted as in changeResoultionIfExists, of a supported track named
     * by a video renderer's current override. 0 is returned both when the first track is chosen
     * and when there is no track info, no override or no supported selected track, so callers
     * cannot tell these cases apart.
     */
    public static int getResolution(@NonNull DefaultTrackSelector selector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters defaultTrackSelectorParameters = selector.getParameters();
        if (mappedTrackInfo == null || defaultTrackSelectorParameters == null) {
            return 0;
        }

        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (isVideoTrackType(mappedTrackInfo, rendererIndex)) {
                int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                DefaultTrackSelector.SelectionOverride override = defaultTrackSelectorParameters.getSelectionOverride(
                        rendererIndex,
                        trackGroups);
                // Counting restarts at -1 for each video renderer.
                int trackCount = -1;
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    TrackGroup group = trackGroups.get(groupIndex);

                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        trackCount++;

                        // A selected track the device cannot handle is skipped, so an override on
                        // an unsupported track gives 0.
                        boolean trackIsSupported =
                                mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) ==
                                        C.FORMAT_HANDLED;
                        boolean trackIsSelected =
                                override != null && override.groupIndex == groupIndex && override.containsTrack(
                                        trackIndex);

                        if (trackIsSupported && trackIsSelected) {
                            return trackCount;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 是否是视频
     */
    private static boolean isVideoTrackType(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        // A renderer with no track groups is rejected before its type is checked, so a video
        // renderer with nothing mapped does not count as video.
        if (mappedTrackInfo == null) {
            return false;
        }
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray == null || trackGroupArray.length == 0) {
            return false;
        }
        int type = mappedTrackInfo.getRendererType(rendererIndex);
        return type == C.TRACK_TYPE_VIDEO;
    }

    /**
     * 得到渲染器的类型名称
     */
    private static String getTrackTypeString(int trackType) {

        // Throws for any type other than video, audio or text; printLogsForResolution calls it
        // only after showTabForRenderer has limited renderers to those three.
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return "视频";
            case C.TRACK_TYPE_AUDIO:
                return "音频";
            case C.TRACK_TYPE_TEXT:
                return "字幕";
            default:
                throw new IllegalArgumentException();
        }
    }

    private static boolean isSupportedTrackType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_TEXT:
                return true;
            default:
                return false;
        }
    }

    /**
     * A renderer gets a section in the log only if it has track groups and its type passes
     * isSupportedTrackType.
     */
    private static boolean showTabForRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return isSupportedTrackType(trackType);
    }

    /**
     * Starts from the selector's current parameters and, for every renderer index, removes its
     * overrides and clears its disabled flag. Other settings carry over while the caller adds one
     * fresh override, and the result is never null.
     */
    private static DefaultTrackSelector.Parameters.Builder getTrackSelectorParameter(
            @NonNull MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            @NonNull DefaultTrackSelector.Parameters defaultTrackSelectorParameters) {
        DefaultTrackSelector.Parameters.Builder builder = defaultTrackSelectorParameters.buildUpon();
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            builder =
                    builder.clearSelectionOverrides(i)
                            .setRendererDisabled(i, false);
        }
        return builder;
    }

    /**
     * Tries the sample MIME type first, then the codecs string, then video dimensions, then audio
     * channel count or sample rate. For example, a format with no MIME type or codecs but a width
     * of 1280 is video.
     */
    private static int inferPrimaryTrackType(Format format) {
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        if (trackType != C.TRACK_TYPE_UNKNOWN) {
            return trackType;
        }
        // Attempt to infer the track type from the tracks explicit codecs attribute.
        if (MimeTypes.getVideoMediaMimeType(format.codecs) != null) {
            return C.TRACK_TYPE_VIDEO;
        }
        if (MimeTypes.getAudioMediaMimeType(format.codecs) != null) {
            return C.TRACK_TYPE_AUDIO;
        }
        // Try and infer the track type from the width, height, channel count or sample rate set on the format.
        if (format.width != Format.NO_VALUE || format.height != Format.NO_VALUE) {
            return C.TRACK_TYPE_VIDEO;
        }
        if (format.channelCount != Format.NO_VALUE || format.sampleRate != Format.NO_VALUE) {
            return C.TRACK_TYPE_AUDIO;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    /**
     * Video tracks read as role, resolution and bitrate, e.g. "1280 X 720 - 2.50 Mbps". Audio
     * reads as language or label, channels and bitrate, anything else as language or label alone,
     * and an empty result becomes "Unknown".
     */
    private static String getTrackName(Format format) {
        String trackName;
        int trackType = inferPrimaryTrackType(format);
        if (trackType == C.TRACK_TYPE_VIDEO) {
            trackName =
                    joinWithSeparator(buildRoleString(format), buildResolutionString(format), buildBitrateString(format));
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            trackName =
                    joinWithSeparator(
                            buildLanguageOrLabelString(format),
                            buildAudioChannelString(format),
                            buildBitrateString(format));
        } else {
            trackName = buildLanguageOrLabelString(format);
        }
        return trackName.length() == 0 ? "Unknown" : trackName;
    }

    private static String buildResolutionString(Format format) {
        int width = format.width;
        int height = format.height;
        // Both dimensions must be known; a format with only a width gives an empty string, which
        // joinWithSeparator then drops.
        return width == Format.NO_VALUE || height == Format.NO_VALUE ? "" : width + " X " + height;
    }

    private static String buildAudioChannelString(Format format) {
        int channelCount = format.channelCount;
        if (channelCount == Format.NO_VALUE || channelCount < 1) {
            return "";
        }
        // Six and seven channels both read as 5.1 and eight as 7.1; counts of three to five or
        // above eight read as generic surround.
        switch (channelCount) {
            case 1:
                return "Mono";
            case 2:
                return "Stereo";
            case 6:
            case 7:
                return "5.1 surround sound";
            case 8:
                return "7.1 surround sound";
            default:
                return "Surround sound";
        }
    }

    private static String buildLanguageOrLabelString(Format format) {
        // Language and role come first; the label is used only when both are empty.
        String languageAndRole = joinWithSeparator(buildLanguageString(format), buildRoleString(format));
        return TextUtils.isEmpty(languageAndRole) ? buildLabelString(format) : languageAndRole;
    }

    private static String buildLabelString(Format format) {
        return TextUtils.isEmpty(format.label) ? "" : format.label;
    }

    private static String buildBitrateString(Format format) {
        int bitrate = format.bitrate;
        // Bits per second are shown as megabits with two decimals, e.g. 2500000 becomes "2.50
        // Mbps". String.format uses the default locale here, so the decimal mark follows it.
        return bitrate == Format.NO_VALUE ? "" : String.format("%1$.2f Mbps", bitrate / 1000000f);
    }

    private static String buildLanguageString(Format format) {
        @Nullable String language = format.language;
        // An empty tag or the undetermined language code gives an empty string rather than a
        // display name.
        if (TextUtils.isEmpty(language) || C.LANGUAGE_UNDETERMINED.equals(language)) {
            return "";
        }

        // forLanguageTag parses a full BCP 47 tag such as en-US and exists from API 21; older
        // devices use the Locale constructor, which takes the string as a bare language.
        // getDisplayName is rendered in the device's default locale.
        Locale languageLocale =
                (Util.SDK_INT >= 21)
                        ? Locale.forLanguageTag(language)
                        : new Locale(language);
        return languageLocale.getDisplayName();
    }

    private static String buildRoleString(Format format) {
        String roleString = "";
        // Role names are appended with no separator, so alternate plus commentary flags give
        // "AlternateCommentary"; caption and music-and-sound description flags both add "CC".
        @C.RoleFlags int roleFlags = format.roleFlags;
        if ((roleFlags & C.ROLE_FLAG_ALTERNATE) != 0) {
            roleString = "Alternate";
        }

        if ((roleFlags & C.ROLE_FLAG_SUPPLEMENTARY) != 0) {
            roleString += "Supplementary";
        }

        if ((roleFlags & C.ROLE_FLAG_COMMENTARY) != 0) {
            roleString += "Commentary";
        }

        if ((roleFlags & (C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND)) != 0) {
            roleString += "CC";
        }

        return roleString;
    }

    /**
     * Empty items are skipped and the rest are joined with " - ", e.g. ("", "1280 X 720", "2.50
     * Mbps") gives "1280 X 720 - 2.50 Mbps". With no non-empty item the result is empty, and items
     * must not be null because length() is called on each.
     */
    private static String joinWithSeparator(String... items) {
        String itemList = "";
        for (String item : items) {
            int itemLength = item.length();
            if (itemLength > 0) {
                if (TextUtils.isEmpty(itemList)) {
                    itemList = item;
                } else {
                    itemList = String.format("%1$s - %2$s", itemList, item);
                }
            }
        }
        return itemList;
    }
}
