/*
 * Tracks the MD5 state of an unpacked resource archive. It lists the extracted files that count
 * for a given ShareType, stores a JSON map of file name to hash (plus the archive hash and a
 * success flag) in SharedPreferences, and reads that map back for comparison. addResourceFiles
 * walks eval/ two or three levels deep, and getResourceFiles wraps it in a fresh list.
 * saveToPreferences builds the stored JSON one file at a time, while parseJson, countEntries and
 * getValue read it. Only zipMD5 and isSaveSuccess are filled by parsing and parceling; shareType
 * and resourceJson are never assigned in this class.
 */
package com.lorvivio;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.ShareType;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipMD5Entity implements Parcelable {
    public ShareType shareType;
    public JSONObject resourceJson;
    public String zipMD5;
    /**
     * Stays false unless the stored JSON or a parcel says otherwise; prepareResources skips all
     * checks and unzips straight away when it is false.
     */
    public boolean isSaveSuccess = false;

    public ZipMD5Entity() {}

    /**
     * Reads fields in the same order writeToParcel writes them: the string first, then one byte
     * where any nonzero value means true.
     */
    public ZipMD5Entity(Parcel in) {
        zipMD5 = in.readString();
        isSaveSuccess = in.readByte() != 0;
    }

    public ZipMD5Entity(String jsonString) {
        parseJson(jsonString);
    }

    /**
     * Appends the paths under targetFile/eval/ that must be hash-checked. Only subdirectories of
     * eval/ are opened, so loose files directly in eval/ are ignored. Inside each subdirectory,
     * entries whose names start with simple_dict, version or ssd_auth_file are skipped. A
     * directory entry is replaced by the paths of everything directly inside it, and a plain file
     * is added as itself. For example, with SOURCE_CH, eval/x/chn_a/ contributes its children,
     * eval/x/eng_a is dropped and eval/x/f.bin is added.
     */
    public static void addResourceFiles(File targetFile, List<String> resources, ShareType shareType) {
        // listFiles gives null when eval/ is missing or unreadable, and then the list is left
        // unchanged.
        File[] files = new File(targetFile.getAbsoluteFile() + "/eval/").listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            File childFile = files[i];
            if (childFile.isDirectory()) {
                File[] childFiles = childFile.listFiles();
                AppLogger.info("ZipMD5Entity", "childFile'name: " + childFile.getName() + ", childFiles2!=null: " + (childFiles != null));
                if (childFiles != null) {
				    for (int childIndex2 = 0; childIndex2 < childFiles.length; childIndex2++) {
						if (childFiles[childIndex2] != null) {
							String name = childFiles[childIndex2].getName();
							if (name.startsWith("simple_dict") ||
									name.startsWith("version") ||
									name.startsWith("ssd_auth_file")) {
								continue;
							}
							// Each case treats entries the same way: a directory adds its children
							// and moves on via continue, and a plain file falls through break to
							// the add below the switch. Any other ShareType adds nothing.
							switch (shareType) {
								case SOURCE_BOTN:
									if (childFiles[childIndex2].isDirectory()) {
										File[] childFiles3 = childFiles[childIndex2].listFiles();
										AppLogger.info("ZipMD5Entity", "SOURCE_BOTN。file'name: " + childFile.getName() + ", childFiles3!=null: " + (childFiles3 != null));
										if (childFiles3 != null) {
											for (int childIndex3 = 0; childIndex3 < childFiles3.length; childIndex3++) {
												resources.add(childFiles3[childIndex3].getPath());
											}
										}
										continue;
									}
									break;
								case SOURCE_CH:
									// For SOURCE_CH, names starting with eng are left out;
									// SOURCE_EN below drops names starting with chn instead.
									if (!name.startsWith("eng")) {
										if (childFiles[childIndex2].isDirectory()) {
											File[] childFiles3 = childFiles[childIndex2].listFiles();
											AppLogger.info("ZipMD5Entity", "SOURCE_CH。file'name: " + childFile.getName() + ", childFiles3!=null: " + (childFiles3 != null));
											if (childFiles3 != null) {
												for (int childIndex3 = 0; childIndex3 < childFiles3.length; childIndex3++) {
													resources.add(childFiles3[childIndex3].getPath());
												}
											}
											continue;
										}
									} else {
										continue;
									}
									break;
								case SOURCE_EN:
									if (!name.startsWith("chn")) {
										if (childFiles[childIndex2].isDirectory()) {
											File[] childFiles3 = childFiles[childIndex2].listFiles();
											AppLogger.info("ZipMD5Entity", "SOURCE_EN。file'name: " + childFile.getName() + ", childFiles3!=null" + (childFiles3 != null));
											if (childFiles3 != null) {
												for (int childIndex3 = 0; childIndex3 < childFiles3.length; childIndex3++) {
													resources.add(childFiles3[childIndex3].getPath());
												}
											}
											continue;
										}
									} else {
										continue;
									}
									break;
								default:
									continue;
							}
							// Reached only by a plain file that passed the prefix filters for its
							// ShareType.
							resources.add(childFiles[childIndex2].getPath());
						}
                    }
                }
            }
        }
    }

    public static List<String> getResourceFiles(File targetFile, ShareType shareType) {
        List<String> resources = new ArrayList<>();
        addResourceFiles(targetFile, resources, shareType);
        return resources;
    }

    /**
     * Counts the file-hash pairs in the stored JSON by removing the two bookkeeping keys and
     * counting the comma-separated pieces that remain. For
     * {"a":"X","b":"Y","zipMD5":"Z","isSaveSuccess":true} the rest is {"a":"X","b":"Y"}, which
     * splits into 2. Text that is not JSON, such as the empty default read from preferences, gives
     * 0.
     */
    public int countEntries(String jsonString) {
        int num = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            if (jsonObj.has("isSaveSuccess")) {
                jsonObj.remove("isSaveSuccess");
            }
            if (jsonObj.has("zipMD5")) {
                jsonObj.remove("zipMD5");
            }
            String json = jsonObj.toString();
            num = json.split(",").length;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Returns the value stored under key, or an empty string when the key is absent or the text is
     * not JSON.
     */
    public String getValue(String jsonString, String key) {
        String value = "";
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            value = jsonObj.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Empty input leaves the defaults, isSaveSuccess false and zipMD5 null; missing keys give
     * false and an empty string.
     */
    public final void parseJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            isSaveSuccess = jsonObject.optBoolean("isSaveSuccess");
            zipMD5 = jsonObject.optString("zipMD5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one file hash to the caller's accumulating object, marks it complete with the archive
     * hash, and writes the whole object under ssound_sdk. Keys are bare file names, so a later
     * file with the same name replaces the earlier hash. Each call rewrites the entry with
     * everything gathered so far, and apply() commits it asynchronously.
     */
    public void saveToPreferences(JSONObject jsonObject, SharedPreferences preferences, String fileName, String md5, String zipMD5) {
        try {
            jsonObject.put(fileName, md5);
            jsonObject.put("isSaveSuccess", true);
            jsonObject.put("zipMD5", zipMD5);
            preferences.edit().putString("ssound_sdk", jsonObject.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ZipMD5Entity{" +
                "shareType=" + shareType +
                ", resourceJson=" + resourceJson +
                ", zipMD5='" + zipMD5 + '\'' +
                ", isSaveSuccess=" + isSaveSuccess +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these two fields cross a parcel, so shareType and resourceJson come back null on the
     * other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zipMD5);
        dest.writeByte((byte) (isSaveSuccess ? 1 : 0));
    }

    public static final Creator<ZipMD5Entity> CREATOR = new Creator<ZipMD5Entity>() {
        @Override
        public ZipMD5Entity createFromParcel(Parcel in) {
            return new ZipMD5Entity(in);
        }

        @Override
        public ZipMD5Entity[] newArray(int size) {
            return new ZipMD5Entity[size];
        }
    };
}
