/*
 * Models the audio configuration of a card group: a group id, a list of card images and a
 * timestamp. Each image entry names its card and card page, and holds three lists of VTAudioBean
 * entries for background music, effect sounds and voice. These are the same entry type that the
 * book model uses. Unlike the book and finger models, every level has setters and the nested
 * classes are static, so instances can be built in code as well as filled by a JSON parser.
 */
package com.dravaren.vtbrsdk.model.audio;

import com.dravaren.basesdk.service.base.book.VTAudioBean;

import java.util.List;

public class CardAudioBean {


    private CardBean card;
    private List<ImagesBean> images;
    /**
     * A plain long with no unit enforced here; it stays 0 until it is set.
     */
    private long timestamp;

    public CardBean getCard() {
        return card;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class CardBean {

        private int groupId;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * There is one entry per card page; cardId and cardPageId together identify which page the
     * three audio lists belong to.
     */
    public static class ImagesBean {
        /**
         * bgMusic : [{"endAt":1900,"fileName":"2-3-2.mp3","loop":5}]
         * cardId : 1
         * cardPageId : 1
         * effectSound : [{"fileName":"3333.png","startAt":34}]
         * voice : [{"endAt":4444,"fileName":"2-3-2.mp3","loop":23,"startAt":11}]
         */



        private List<VTAudioBean> bgMusic;
        private int cardId;
        private int cardPageId;
        private List<VTAudioBean> effectSound;
        private List<VTAudioBean> voice;

        public List<VTAudioBean> getBgMusic() {
            return bgMusic;
        }

        public int getCardId() {
            return cardId;
        }

        public int getCardPageId() {
            return cardPageId;
        }

        public List<VTAudioBean> getEffectSound() {
            return effectSound;
        }

        public List<VTAudioBean> getVoice() {
            return voice;
        }

        public void setBgMusic(List<VTAudioBean> bgMusic) {
            this.bgMusic = bgMusic;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public void setCardPageId(int cardPageId) {
            this.cardPageId = cardPageId;
        }

        public void setEffectSound(List<VTAudioBean> effectSound) {
            this.effectSound = effectSound;
        }

        public void setVoice(List<VTAudioBean> voice) {
            this.voice = voice;
        }
    }
}
