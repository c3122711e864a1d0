/*
 * Maps an age in whole years to Chinese display text. ageLabel gives an age label and ageGroup a
 * form of address. categoryTitle and categoryDesc read the title and the description from one pair
 * in the fixed CATEGORIES table. Both use the age as the list index and clamp ages outside the
 * table to its first or last pair. All state is static and never changes after class
 * initialization.
 */
package app.spantext;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class CategoryCatalog {

    /**
     * The instance is built before CATEGORIES is initialized, so a constructor must not read the
     * table.
     */
    public static final CategoryCatalog instance = new CategoryCatalog();

    public final String ageLabel(int age) {
        // Ages below 1 and above 12 get fixed labels; others get the number plus a suffix, e.g. 0
        // gives "<1岁", 5 gives "5岁", 13 gives "12岁+".
        return age < 1 ? "<1岁" : (age > 12 ? "12岁+" : (age + "岁"));
    }

    public final String categoryTitle(int age) {
        // Negative ages fall back to the first pair, and ages of 14 or more to the last, e.g. age
        // 20 reads index 13.
        if (age < 0) {
            return CollectionsKt.first(CATEGORIES).getFirst();
        }
        if (age >= CATEGORIES.size()) {
            return CollectionsKt.last(CATEGORIES).getFirst();
        }
        return CATEGORIES.get(age).getFirst();
    }

    public final String categoryDesc(int age) {
        if (age < 0) {
            return CollectionsKt.first(CATEGORIES).getSecond();
        }
        if (age >= CATEGORIES.size()) {
            return CollectionsKt.last(CATEGORIES).getSecond();
        }
        return CATEGORIES.get(age).getSecond();
    }


    /**
     * Each position is an age in years, 0 through 13, so the order of the pairs is the lookup key
     * and reordering changes every result.
     */
    public static final ArrayList<Pair<String, String>> CATEGORIES = CollectionsKt.arrayListOf(new Pair[]{
            TuplesKt.to("感官发展", "自然之声和早教音乐"),
            TuplesKt.to("语言启蒙", "磨耳朵的韵律童谣"),
            TuplesKt.to("认知发展", "主题儿歌和启智故事"),
            TuplesKt.to("社会适应", "好习惯儿歌和情商故事"),
            TuplesKt.to("好奇心萌发", "十万个为什么"),
            TuplesKt.to("行为探索", "百科常识和探险故事"),
            TuplesKt.to("品格养成", "经典国学和校园故事"),
            TuplesKt.to("思维发展", "百科和推理故事"),
            TuplesKt.to("想象力发展", "神话和科幻故事"),
            TuplesKt.to("科学探索", "各类科普百科"),
            TuplesKt.to("意志力发展", "童话寓言和少儿文学"),
            TuplesKt.to("自主性培养", "励志故事和国学名著"),
            TuplesKt.to("思维提升", "科幻故事和世界文史"),
            TuplesKt.to("心智发展", "名人传记和中外名著")
    });

    public final String ageGroup(int age) {
        // Ages up to and including 5 get the first term; all older ages get the second.
        if (age <= 5) {
            return "宝贝";
        }
        return "孩子";
    }
}
