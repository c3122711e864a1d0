/*
 * Holds one made card in static fields for the whole process, so every caller shares the same card
 * through the static accessors, and instance carries no state of its own. hasMadeTimbre tells
 * whether the card has at least one role whose timbre value is 2.
 */
package app.pelvoza;

import com.ximalaya.ting.kid.domain.model.pelvoza.MadeRoleInfo;
import com.ximalaya.ting.kid.domain.model.pelvoza.SoundMadeCardInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 声音换装卡片缓存
 */
public final class SoundMadeCardCache {

    public static final SoundMadeCardCache instance;

    private static SoundMadeCardInfo madeCard;
    private static String cardName;

    static {
        instance = new SoundMadeCardCache();
    }

    public static SoundMadeCardInfo getMadeCard() {
        return madeCard;
    }

    public static String getCardName() {
        return cardName;
    }

    public static void setMadeCard(SoundMadeCardInfo madeCard) {
        SoundMadeCardCache.madeCard = madeCard;
    }

    public static boolean hasMadeTimbre() {
        List<MadeRoleInfo> arMadeRoles = madeCard != null ? madeCard.getMadeRoles() : null;
        // A missing card, or a null or empty role list, gives false.
        if ((arMadeRoles != null && !arMadeRoles.isEmpty()) ? false : true) {
            return false;
        }
        Iterator<MadeRoleInfo> iterator = arMadeRoles.iterator();

        Integer hasMadeTimbre;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            MadeRoleInfo it = iterator.next();
            hasMadeTimbre = it.getHasMadeTimbre();
        } while (hasMadeTimbre == null || hasMadeTimbre != 2);

        return true;
    }

}
