/*
 * Holds a selectable personality profile: greeting audio and texts, two avatars, a prop image, a
 * description, a minimum device version and text-to-speech settings, plus an id, a name, a type
 * and a status. It is Serializable. Each field has one plain getter and setter that neither checks
 * nor transforms the value.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import java.io.Serializable;

public class PersonalityBean implements Serializable {
    private String app_hi_audio;
    private String app_hi_txt;
    private String app_hi_txt2;
    private String avatar_1;
    private String avatar_2;
    private int character_type;
    private String desc;
    private String device_min_ver;
    /**
     * id and character_type are ints, but status is a String, so compare status as text.
     */
    private int id;
    private String name;
    private String prop_img;
    private String status;
    /**
     * The text-to-speech pitch, speed and the tts_per value are stored as strings, and nothing
     * here parses or range-checks them.
     */
    private String tts_per;
    private String tts_pit;
    private String tts_speed;

    /**
     * Accessors use camelCase names over the snake_case fields, except getCharacter_type and
     * setCharacter_type, which keep the field's spelling.
     */
    public String getAppHiAudio() {
        return app_hi_audio;
    }

    public String getAppHiTxt() {
        return app_hi_txt;
    }

    public String getAppHiTxt2() {
        return app_hi_txt2;
    }

    public String getAvatar1() {
        return avatar_1;
    }

    public String getAvatar2() {
        return avatar_2;
    }

    public int getCharacter_type() {
        return character_type;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceMinVer() {
        return device_min_ver;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPropImg() {
        return this.prop_img;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTtsPer() {
        return tts_per;
    }

    public String getTtsPit() {
        return tts_pit;
    }

    public String getTtsSpeed() {
        return tts_speed;
    }


    public void setAppHiAudio(String app_hi_audio) {
        this.app_hi_audio = app_hi_audio;
    }

    public void setAppHiTxt(String app_hi_txt) {
        this.app_hi_txt = app_hi_txt;
    }

    public void setAppHiTxt2(String app_hi_txt2) {
        this.app_hi_txt2 = app_hi_txt2;
    }

    public void setAvatar1(String avatar_1) {
        this.avatar_1 = avatar_1;
    }

    public void setAvatar2(String avatar_2) {
        this.avatar_2 = avatar_2;
    }

    public void setCharacter_type(int character_type) {
        this.character_type = character_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stores into device_min_ver; only the parameter name uses camelCase.
     */
    public void setDeviceMinVer(String deviceMinVer) {
        this.device_min_ver = deviceMinVer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropImg(String prop_img) {
        this.prop_img = prop_img;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTtsPer(String tts_per) {
        this.tts_per = tts_per;
    }

    public void setTtsPit(String ttsPit) {
        this.tts_pit = ttsPit;
    }

    public void setTtsSpeed(String tts_speed) {
        this.tts_speed = tts_speed;
    }
}
