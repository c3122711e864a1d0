/*
 * Fetches NewerRecommendAlbumInfo from the content service in one call that takes no parameters.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.album.NewerRecommendAlbumInfo;

public class NewerRecommendTask extends ContentTask<NewerRecommendAlbumInfo> {

    @Override
    public NewerRecommendAlbumInfo doInBackground() throws Throwable {
        return contentService.getNewerRecommendAlbumInfo();
    }
}
