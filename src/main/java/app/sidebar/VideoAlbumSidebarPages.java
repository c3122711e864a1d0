/*
 * Resolves a tab's current page, using 1 when the page is null, zero or negative.
 */
package app.sidebar;

import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto;

public final class VideoAlbumSidebarPages {
    public static final int resolvePageIndex(VideoAlbumSidebarTabDto tab) {
        Integer page = tab.getCurrentPage();
        // For example, a page of 3 stays 3, while null, 0 or -2 give 1.
        return (page != null && page > 0) ? page : 1;
    }

    public static final int getPageIndex(VideoAlbumSidebarTabDto tab) {
        return resolvePageIndex(tab);
    }
}
