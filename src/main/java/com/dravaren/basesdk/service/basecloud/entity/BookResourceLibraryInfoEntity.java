/*
 * Describes one resource library of a book: its id, book id, name, language, sound type and
 * repoType. It also maps the language and soundRay codes to display labels.
 */
package com.dravaren.basesdk.service.basecloud.entity;

public class BookResourceLibraryInfoEntity {
    private int id;
    private int bookId;
    private String name;
    private int language;
    private int soundRay;
    /**
     * repoType has a getter but no setter, and toString leaves it out.
     */
    private int repoType;

    public int getBookId() {
        return bookId;
    }

    public int getId() {
        return id;
    }

    public int getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getRepoType() {
        return repoType;
    }

    public int getSoundRay() {
        return soundRay;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSoundRay(int soundRay) {
        this.soundRay = soundRay;
    }

    @Override
    public String toString() {
        return "id=" + id +
                "\tname=" + name +
                "\tbookId=" + bookId +
                "\tlanguage=" + language +
                "\tsoundRay=" + soundRay;
    }


    /**
     * Maps 1 to "中文", 2 to "英文" and 0 to "未知". Any other code, such as 3, returns an empty string.
     */
    private String getLanguageStr() {
        switch (language) {
            case 1:
                return "中文";
            case 2:
                return "英文";
            case 0:
                return "未知";
            default:
                return "";
        }
    }

    /**
     * Uses the same scheme for soundRay: 1 gives "人声", 2 gives "TTS" and 0 gives "未知". Anything
     * else returns an empty string.
     */
    public String getSoundRayStr() {
        switch (soundRay) {
            case 1:
                return "人声";
            case 2:
                return "TTS";
            case 0:
                return "未知";
            default:
                return "";
        }
    }


}
