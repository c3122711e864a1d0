/*
 * Keeps a level name, a list of description lines and a link together as a plain bean; @Keep keeps
 * it through code shrinking.
 */
package com.ximalaya.ting.kid.domain.model.album;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LevelInfo {
    private String level;
    private List<String> levelDesc;
    private String link;

    public String getLevel() {
        return level;
    }

    public List<String> getLevelDesc() {
        return levelDesc;
    }

    public String getLink() {
        return link;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelDesc(List<String> levelDesc) {
        this.levelDesc = levelDesc;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
