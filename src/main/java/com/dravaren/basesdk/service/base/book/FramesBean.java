/*
 * Describes one frame: its audio, evaluation texts, extra data, finger texts and an outline given
 * as points. AudiosBean splits the audio into background-music, effect and voice VTAudioBean
 * lists. PositionBean holds the outline points together with a shape type and a stroke style.
 * Setters exist only for evalText, evalTexts, index, videoText and fingerTexts, so every other
 * field is read-only from outside.
 */
package com.dravaren.basesdk.service.base.book;

import java.util.List;

public class FramesBean {

    private AudiosBean audios;

    private String evalText;

    private List<EvalTextsBean> evalTexts;

    private String extraData;

    /**
     * Starts at -1 rather than 0, so a frame whose id was never filled reads as -1. There is no
     * setter, so only data written directly into the field replaces it.
     */
    private int frameId = -1;

    private String videoText;

    /**
     * Also starts at -1 until setIndex runs, so -1 means no index has been assigned.
     */
    private int index = -1;

    private List<FingerText> fingerTexts;

    private PositionBean position;

    private int frameType;

    public AudiosBean getAudios() {
        return audios;
    }

    public void setEvalText(String evalText) {
        this.evalText = evalText;
    }

    public String getEvalText() {
        return evalText;
    }

    public void setEvalTextsX(List<EvalTextsBean> evalTexts) {
        this.evalTexts = evalTexts;
    }

    public List<EvalTextsBean> getEvalTexts() {
        return evalTexts;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setVideoText(String videoText) {
        this.videoText = videoText;
    }

    public String getVideoText() {
        return videoText;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getFrameId() {
        return frameId;
    }

    public PositionBean getPosition() {
        return position;
    }

    public List<FingerText> getFingerTexts() {
        return fingerTexts;
    }

    public void setFingerTexts(List<FingerText> fingerTexts) {
        this.fingerTexts = fingerTexts;
    }

    public int getFrameType() {
        return frameType;
    }

    /**
     * One point of a PositionBean outline, stored as float x and y.
     */
    public static class Shape {

        private float x;
        private float y;


        public float getX() {
            return x;
        }

        public float getY() {

            return y;
        }
    }

    public static class AudiosBean {
        private List<VTAudioBean> bgMusic;
        private List<VTAudioBean> effectSound;
        private List<VTAudioBean> voice;

        public List<VTAudioBean> getBgMusic() {
            return bgMusic;
        }

        public List<VTAudioBean> getEffectSound() {
            return effectSound;
        }

        public List<VTAudioBean> getVoice() {
            return voice;
        }

    }

    public static class PositionBean {

        private String name;
        private String nickname;
        private int shapeType;
        private String strokeStyle;
        /**
         * Points of the outline, in list order. shapeType and strokeStyle are kept as given and
         * are not checked against the number of points.
         */
        private List<Shape> shape;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public List<Shape> getShape() {
            return shape;
        }

        public int getShapeType() {
            return shapeType;
        }

        public String getStrokeStyle() {
            return strokeStyle;
        }

    }



    /**
     * One finger-text entry: a long id paired with its text string.
     */
    public static class FingerText {

        private long id;
        private String text;

        public long getId() {
            return id;
        }

        public String getText() {
            return text;
        }

    }
}
