/*
 * Holds fixed lists of skin image keys for three page types and a list of page type codes, all
 * filled once in the static initializer. getImageKeys and getImageCount map a page type code to
 * the matching list or its size with the same three-way switch, so a new page type needs a case in
 * both.
 */
package skin;

import java.util.ArrayList;
import java.util.List;

import java.util.Collections;

public final class ImageKeyRegistry {

    /**
     * All members are static; this instance carries no state of its own.
     */
    public static final ImageKeyRegistry INSTANCE = new ImageKeyRegistry();

    public static final List<String> tabBarImageKeys;

    public static final List<String> playPageImageKeys;

    public static final List<String> parentPageImageKeys;

    /**
     * Lists the codes 6, 4, 2, 3, 1 in that order; 4 and 1 have no key list, so lookups for them
     * give an empty list and a count of 0.
     */
    public static final List<Integer> pageTypes;


    static {
        tabBarImageKeys = new ArrayList<>();
        tabBarImageKeys.add("tab_bar_background_image");
        tabBarImageKeys.add("navigation_bar_home_background_image");
        tabBarImageKeys.add("tab_bar_home_selected_image");
        tabBarImageKeys.add("tab_bar_home_image");
        tabBarImageKeys.add("tab_bar_learn_selected_image");
        tabBarImageKeys.add("tab_bar_learn_image");
        tabBarImageKeys.add("tab_bar_accompany_selected_image");
        tabBarImageKeys.add("tab_bar_accompany_image");
        tabBarImageKeys.add("tab_bar_mine_selected_image");
        tabBarImageKeys.add("tab_bar_mine_image");

        playPageImageKeys = new ArrayList<>();
        playPageImageKeys.add("play_page_background_image");
        playPageImageKeys.add("play_page_foreground_image");
        playPageImageKeys.add("play_page_play_image");
        playPageImageKeys.add("play_page_pause_image");
        playPageImageKeys.add("play_page_prev_image");
        playPageImageKeys.add("play_page_next_image");
        playPageImageKeys.add("play_page_progress_bar_dot_image");

        parentPageImageKeys = new ArrayList<>();
        parentPageImageKeys.add("parent_page_header_image");
        parentPageImageKeys.add("parent_page_header_image_hd");

        pageTypes = new ArrayList<>();
        pageTypes.add(6);
        pageTypes.add(4);
        pageTypes.add(2);
        pageTypes.add(3);
        pageTypes.add(1);
    }

    // 页面类型：6 家长页，3 播放页，2 底部标签栏
    public static List<String> getImageKeys(int pageType) {
        // Returns the shared ArrayList itself, so changes by a caller alter the registry; unknown
        // codes get Collections.emptyList(), which rejects additions.
        switch (pageType) {
            case 6:
                return parentPageImageKeys;
            case 3:
                return playPageImageKeys;
            case 2:
                return tabBarImageKeys;
        }
        return Collections.emptyList();
    }

    public static int getImageCount(int pageType) {
        switch (pageType) {
            case 6:
                return parentPageImageKeys.size();
            case 3:
                return playPageImageKeys.size();
            case 2:
                return tabBarImageKeys.size();
        }
        return 0;
    }

    public static List<Integer> getPageTypes() {
        // Also the live list, not a copy.
        return pageTypes;
    }
}
