/*
 * Holds a textbook grade, a term and a map from view id to group id, and handles its own Java
 * serialization. writeObject writes grade and term as objects, then flattens the map into one UTF
 * string of "key,value;" pairs. readObject reads them back in the same order and rebuilds the map.
 * A key or value containing a comma or semicolon does not survive this round trip, and a null map
 * comes back as an empty one.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 年级 学期 教材
 */
public class TextBookGradeTermAndBook implements Serializable {

    private static final long serialVersionUID = 4348305290010819450L;

    public TextBookGrade grade;

    public TextBookTerm term;

    public Map<String, String> viewId2GroupIdMap; // String viewId, String groupId


    public TextBookGradeTermAndBook(TextBookGrade grade, TextBookTerm term, Map<String, String> viewId2GroupIdMap) {
        this.grade = grade;
        this.term = term;
        this.viewId2GroupIdMap = viewId2GroupIdMap;
    }

    /**
     * Returns an empty string for a null or empty map. Otherwise each entry becomes key,value; in
     * the map's iteration order, so {"7":"12"} gives "7,12;". A null key or value is appended as
     * the text "null".
     */
    private String map2String(Map<String, String> viewId2GroupIdMap) {
        if (viewId2GroupIdMap == null || viewId2GroupIdMap.size() == 0) {
            return "";
        } else {
            StringBuilder viewGroupIdSb = new StringBuilder();
            for (Map.Entry<String, String> viewId2GroupId : viewId2GroupIdMap.entrySet()) {
                viewGroupIdSb.append(viewId2GroupId.getKey()).append(",").append(viewId2GroupId.getValue());
                viewGroupIdSb.append(";"); // 用分号隔开条目
            }
            return viewGroupIdSb.toString();
        }
    }

    /**
     * Must read in the order writeObject writes: grade, term, then the UTF map string. The rebuilt
     * map may be the immutable empty map.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        grade = (TextBookGrade) in.readObject();
        term = (TextBookTerm) in.readObject();
        viewId2GroupIdMap = string2Map(in.readUTF());
    }

    /**
     * Reverses map2String by splitting on ";" and then each piece on ",", keeping only pieces with
     * exactly two parts. Example: "7,12;8,;x" yields {7=12}, because "8," splits to one part once
     * the trailing empty part is dropped, and "x" has no comma.
     */
    private Map<String, String> string2Map(String viewId2GroupIdString) {
        if (viewId2GroupIdString == null || viewId2GroupIdString.length() == 0) {
            // Immutable, so callers cannot add entries to a map read from an empty string.
            return Collections.emptyMap();
        } else {
            String[] viewId2GroupIdArray = viewId2GroupIdString.split(";");

            // Only semicolons, such as ";;", split to zero parts.
            if (viewId2GroupIdArray.length == 0) {
                return Collections.emptyMap();
            }

            // A HashMap, so a repeated key keeps the last value and the pair order is not kept.
            Map<String, String> viewId2GroupIdMap = new HashMap<>();

            for (String viewId2GroupIdItemString : viewId2GroupIdArray) {
                String[] viewId2GroupId = viewId2GroupIdItemString.split(",");

                if (viewId2GroupId.length == 2) {
                    viewId2GroupIdMap.put(viewId2GroupId[0], viewId2GroupId[1]);
                }
            }

            return viewId2GroupIdMap;
        }
    }

    /**
     * writeUTF takes at most 65535 encoded bytes, so a very large map makes serialization throw
     * UTFDataFormatException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException{
        out.writeObject(grade);
        out.writeObject(term);
        out.writeUTF(map2String(viewId2GroupIdMap));
    }

    @Override
    public String toString() {
        return "TextBookGradeTermAndBook{" +
                "grade=" + grade +
                ", term=" + term +
                ", viewId2GroupIdMap=" + map2String(viewId2GroupIdMap) +
                '}';
    }

    /**
     * Checks only for null fields; an empty map still passes.
     */
    public boolean validate() {
        return grade != null && term != null && viewId2GroupIdMap != null;
    }
}
