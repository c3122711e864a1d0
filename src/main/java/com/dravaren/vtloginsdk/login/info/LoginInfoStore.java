/*
 * Holds, in static fields, the state the SDK keeps after login: identity strings (open id, QR
 * code, picture-book URL, verification), the product function code list, the skill list,
 * third-party repo configs, card groups and the priority similar-book table. Setters replace whole
 * lists, and some derive extra state on the way: setFunctions rebuilds the OCR type list,
 * setSkills recomputes the system card flag and drops the cached high-image skill, and
 * setCardGroups may pick a default group. Most feature queries scan these lists on each call, so
 * their answers change as soon as a setter runs. Until a list is set, those queries return false.
 */
package com.dravaren.vtloginsdk.login.info;

import androidx.annotation.Nullable;

import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.login.entitys.EvalConfigParams;
import com.dravaren.vtloginsdk.login.entitys.PrioritySimBookEntity;
import com.dravaren.vtloginsdk.login.entitys.SkillEntity;
import com.dravaren.vtloginsdk.login.entitys.ThirdReposEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：存储登录后的一些信息（如：功能列表、二维码、绘本）
 */
public class LoginInfoStore {

    /**
     * Skill codes are looked up inside each SkillEntity's getSkills() list by isFingerReadEnable.
     * Any one of 1, 5, 6 or 7 makes finger reading count as enabled.
     */
    public static final int FINGER_SKILL_SKILL_ID = 1;

    public static final int FINGER_CHACI_SKILL_SKILL_ID = 5;
    public static final int FINGER_HIGH_SKILL_SKILL_ID = 6;
    /**
     * Code 7 on its own is also what isVTExplain looks for.
     */
    public static final int FINGER_CHACI_DIC_SKILL_SKILL_ID = 7;

    /**
     * Unlike the finger codes, these two are compared with SkillEntity.getId() itself: 8 by
     * isEvaluationEnable and 10 by findHighImageSkill.
     */
    public static final int EVALUATION_SKILL_ID = 8;
    public static final int HIGH_IMAGE_SKILL_ID = 10;

    private static final String TAG = LoginInfoStore.class.getSimpleName();
    /**
     * Read through getOpenId, which turns null into an empty string.
     */
    private volatile static String openId;
    private static String qrCode;               //二维码URL
    private static String huibenUrl;            //绘本URL
    private static EvalConfigParams evaParams;
    private static List<Integer> functions;
    private static String verification;
    private static int fingerRead = -1;
    /**
     * OCR type codes held as strings. setOcrType rebuilds them in the fixed order 100, 101, 102,
     * and getOcrType reads them by index.
     */
    private static List<String> ocrTypes = new ArrayList<>();

    /**
     * Cache for findHighImageSkill. setSkills resets it to null, so the next isHighImageEnable
     * call searches the new list.
     */
    private static SkillEntity highSkillEntity;
    private static List<SkillEntity> skills;
    private static List<ThirdReposEntity> thirdRepos = null;

    /**
     * Starts at 0. setCardGroups treats any value <= 0 as "no group chosen yet".
     */
    private static int cardGroupId;
    public static List<CardGroupEntity> cardGroups = null;
    /**
     * customCardEnable is the caller's switch (setCardRecognize). sysCardEnable is derived from
     * the skill list in setSkills. isCardRecognize needs both to be true.
     */
    private static boolean customCardEnable = true, sysCardEnable = false;

    /**
     * Set by setPrioritySimBookTable. priorityBookId starts at -1 and is written by
     * isContainSimBook whenever it finds a match.
     */
    private static List<PrioritySimBookEntity> tableEntity = null;
    private static int priorityBookId = -1;

    /**
     * 清除二维码URL、绘本URL、openId等登录信息
     */
    public static void clearInfo() {
        // Only these four identity strings are cleared. Functions, skills, OCR types, card groups
        // and repo configs stay as they were.
        qrCode = null;
        huibenUrl = null;
        openId = null;
        verification = null;
    }

    public static List<Integer> getFunctions() {
        return functions;
    }

    /**
     * 设置功能列表，并更新对应的ocr类型
     *
     * @param functions 功能列表
     */
    public static void setFunctions(List<Integer> functions) {
        // The list is stored as given, with no copy, and setOcrType then derives ocrTypes from it.
        LoginInfoStore.functions = functions;
        setOcrType();
    }


    public static String getVerification() {
        return verification;
    }

    public static void setVerification(String verification) {
        LoginInfoStore.verification = verification;
    }


    public static void setFingerRead(int isEnable) {
        fingerRead = 0;
    }

    public static boolean isFingerReadEnable() {
        // Reads the field once into a local, so the null check and the loop use the same list even
        // if setSkills swaps it in the meantime.
        List<SkillEntity> skills = LoginInfoStore.skills;
        if (skills == null || skills.size() == 0) {
            return false;
        }
        for (SkillEntity skill : skills) {
            List<Integer> skills1 = skill.getSkills();
            // A skill without an inner code list is skipped rather than treated as an error.
            if (skills1 == null) continue;
            // Example: skills [{skills:[3]}, {skills:[6]}] returns true at the second entry.
            if (skills1.contains(FINGER_SKILL_SKILL_ID) || skills1.contains(FINGER_CHACI_DIC_SKILL_SKILL_ID)
                    || skills1.contains(FINGER_CHACI_SKILL_SKILL_ID) || skills1.contains(FINGER_HIGH_SKILL_SKILL_ID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否支持VT讲解
     * true: 支持
     * false：不支持
     */
    public static boolean isVTExplain() {
        List<SkillEntity> skills = LoginInfoStore.skills;
        if (skills == null || skills.size() == 0) {
            return false;
        }
        for (SkillEntity skill : skills) {
            if (skill.getSkills() == null) continue;
            // Only code 7 counts here, whereas isFingerReadEnable also accepts 1, 5 and 6.
            if (skill.getSkills().indexOf(FINGER_CHACI_DIC_SKILL_SKILL_ID) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否支持GL讲解
     * true: 支持
     * false：不支持
     */
    public static boolean isGLExplain() {
        List<SkillEntity> skills = LoginInfoStore.skills;
        if (skills == null || skills.size() == 0) {
            return false;
        }
        for (SkillEntity skill : skills) {
            if (skill.getSkills() == null) continue;
            // Checks for skill code 9, which has no named constant.
            if (skill.getSkills().indexOf(9) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 是否支持无讲解
     * true: 支持
     * false：不支持
     */
    public static boolean isNoExplain() {
        List<SkillEntity> skills = LoginInfoStore.skills;
        if (skills == null || skills.size() == 0) {
            return false;
        }
        for (SkillEntity skill : skills) {
            if (skill.getSkills() == null) continue;
            // Code 5 has the same value as FINGER_CHACI_SKILL_SKILL_ID, so a skill list holding 5
            // makes both this method and isFingerReadEnable return true.
            if (skill.getSkills().indexOf(5) != -1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOpenEvtaRia() {
        // Looks for function code 0 in the product function list, not in the skill list.
        return functions != null && functions.size() != 0 && functions.indexOf(0) != -1;
    }

    /**
     * @return 功能列表是否包含高清图像（151）
     * true: 支持
     * false：不支持
     */
    public static boolean isHeightImage() {
        // The function checks here and below share one pattern: false while functions is null or
        // empty, otherwise true when the code appears anywhere in the list.
        return functions != null && functions.size() != 0 && functions.indexOf(151) != -1;
    }

    /**
     * @return 功能列表是否包含混合图像（152）
     * true: 支持
     * false：不支持
     */
    public static boolean isMixImage() {
        return functions != null && functions.size() != 0 && functions.indexOf(152) != -1;
    }

    /**
     * @return 功能列表是否包含离线功能（51）
     * true: 支持
     * false：不支持
     */
    public static boolean isOffline() {
        return functions != null && functions.size() != 0 && functions.indexOf(51) != -1;
    }

    public static boolean isHighImageEnable() {
        // Finds and caches the skill with id 10 on first use. While no such skill exists the cache
        // stays null, so each call searches again.
        if (highSkillEntity == null) {
            highSkillEntity = findHighImageSkill();
        }
        return highSkillEntity != null;
    }

    public static boolean isHighFingerEnable() {
        // isHighImageEnable fills highSkillEntity first, so the dereference below only runs when
        // it is non-null.
        if (isHighImageEnable()) {
            return highSkillEntity.isHighFingerEnable();
        }
        return false;
    }

    public static boolean isEvaluationEnable() {
        List<SkillEntity> skills = LoginInfoStore.skills;
        if (skills == null || skills.size() == 0) {
            return false;
        }
        for (SkillEntity skill : skills) {
            // Matches on the skill's own id, not on its inner code list.
            if (skill.getId() == EVALUATION_SKILL_ID) {
                return true;
            }
        }
        return false;
    }

    public static void setOpenId(String openId) {
        LoginInfoStore.openId = openId;
    }

    public static String getOpenId() {
        // Never returns null: before setOpenId, or after clearInfo, callers get an empty string.
        return openId == null ? "" : openId;
    }

    @Nullable
    public static String getQrCode() {
        return qrCode;
    }

    public static void setQrCode(String qrCode) {
        LoginInfoStore.qrCode = qrCode;
    }

    @Nullable
    public static String getHuibenUrl() {
        return huibenUrl;
    }

    public static void setHuibenUrl(String huibenUrl) {
        LoginInfoStore.huibenUrl = huibenUrl;
    }

    public static EvalConfigParams getEvaParams() {
        return evaParams;
    }

    public static void setEvaParams(EvalConfigParams evaParams) {
        LoginInfoStore.evaParams = evaParams;
    }

    private static void setOcrType() {
        List<Integer> infoList = LoginInfoStore.functions;
        // A null or empty list returns before the clear, so the previous ocrTypes stay in place.
        if (infoList == null || infoList.size() == 0) return;
        if (ocrTypes.size() > 0) ocrTypes.clear();
        // Types are added in the fixed order 100, 101, 102, whatever their order in functions.
        // Example: functions [102, 5, 100] gives ocrTypes ["100", "102"], so getOcrType(1) is
        // "102".
        if (infoList.indexOf(100) != -1) {
            ocrTypes.add("100");
        }
        if (infoList.indexOf(101) != -1) {
            ocrTypes.add("101");
        }
        if (infoList.indexOf(102) != -1) {
            ocrTypes.add("102");
        }
    }

    public static String getOcrType(int index) {
        // Any index outside 0..size-1, including any index when no types exist, yields an empty
        // string instead of an exception.
        if (index < 0) return "";
        if (ocrTypes.size() <= 0) return "";
        if (index >= ocrTypes.size()) return "";
        return ocrTypes.get(index);
    }

    public static void setSkills(List<SkillEntity> skills1) {
        // A null or empty argument is ignored, leaving the previous skills, the cache and
        // sysCardEnable unchanged.
        if (skills1 != null && skills1.size() > 0) {
            skills = skills1;
            highSkillEntity = null;
            // 技能id 12 表示支持卡片识别
            for (SkillEntity skill : skills) {
                if (skill.getId() == 12) {
                    sysCardEnable = true;
                    // Returning at the first skill with id 12 leaves sysCardEnable true. Falling
                    // out of the loop sets it to false.
                    return;
                }
            }
            sysCardEnable = false;
        }
    }

    /**
     * Returns the first skill whose id equals the argument. Returns null when none matches or no
     * skills are set.
     */
    private static SkillEntity findSkill(int id) {
        List<SkillEntity> skills1 = skills;
        if (skills1 != null && skills1.size() != 0) {
            for (SkillEntity skill : skills1) {
                if (skill.getId() == id)
                    return skill;
            }
        }
        return null;
    }

    /**
     * Same search as findSkill, fixed to HIGH_IMAGE_SKILL_ID; the first match wins.
     */
    private static SkillEntity findHighImageSkill() {
        List<SkillEntity> skills1 = skills;
        if (skills1 != null && skills1.size() != 0) {
            for (SkillEntity skill : skills1) {
                if (skill.getId() == HIGH_IMAGE_SKILL_ID)
                    return skill;
            }
        }
        return null;
    }

    public static void setThirdRepoConfig(List<ThirdReposEntity> entities) {
        thirdRepos = entities;
    }

    /**
     * Linear search that returns the first config whose repo id equals repoId. Returns null when
     * none matches or no configs are set.
     */
    public static ThirdReposEntity getCurrentThirdRepos(int repoId) {
        if (thirdRepos != null) {
            for (ThirdReposEntity entity : thirdRepos) {
                if (repoId == entity.getRepoId()) return entity;
            }
        }
        return null;
    }

    public static void setCardGroups(List<CardGroupEntity> entities) {
        LoginInfoStore.cardGroups = entities;
        // A default group is picked only when none has been chosen yet. Example: with cardGroupId
        // 0 and groups with ids [4, 9], cardGroupId becomes 4; after an earlier setCardGroupID(9)
        // it stays 9.
        if (cardGroupId <= 0 && entities != null && entities.size() > 0) {
            cardGroupId = entities.get(0).getGroupId();
        }
    }

    public static void setCardGroupID(int id) {
        cardGroupId = id;
    }

    public static int getCardGroupId() {
        return cardGroupId;
    }

    public static List<CardGroupEntity> getCardGroups() {
        return cardGroups;
    }

    public static void setCardRecognize(boolean enable) {
        customCardEnable = enable;
    }

    public static boolean isCardRecognize() {
        // True only when the last non-empty setSkills held skill id 12 and the caller has not
        // turned card recognition off. sysCardEnable starts false and customCardEnable starts
        // true, so this is false until then.
        return sysCardEnable && customCardEnable;
    }

    public static void setPrioritySimBookTable(List<PrioritySimBookEntity> entities) {
        tableEntity = entities;
    }

    public static boolean isContainSimBook(int currentId) {
        boolean flag = false;
        if (tableEntity == null || tableEntity.size() <= 0) {
            return flag;
        }
        // Every entity is scanned. The break only leaves the inner loop, so when several entities
        // list currentId, the priority of the last one is kept. Example: {priority 2, books [7]}
        // and {priority 5, books [7, 8]} with currentId 7 return true and leave priorityBookId at
        // 5.
        for (PrioritySimBookEntity entity : tableEntity) {
            List<Integer> simBooks = entity.getSimBooks();

            for (int id : simBooks) {
                if (id == currentId) {
                    priorityBookId = entity.getPriority();
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Holds the priority from the latest match found by isContainSimBook, and -1 until the first
     * match.
     */
    public static int getPriorityBookId() {
        return priorityBookId;
    }
}
