/*
 * Asks the content service for radio info, passing the held IpRadioInfo along with the album and
 * radio ids set through chainable setters.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo;

public class IpRadioTask extends ContentTask<IpRadioInfo> {

    public long albumId;
    public long radioId;
    /**
     * Left null unless setIpRadioInfo is called; doInBackground passes it on unchanged.
     */
    public IpRadioInfo ipRadioInfo;

    @Override
    public IpRadioInfo doInBackground() throws Throwable {
        return contentService.getIpRadioInfo(ipRadioInfo, albumId, radioId);
    }

    public IpRadioTask setIpRadioInfo(IpRadioInfo ipRadioInfo) {
        this.ipRadioInfo = ipRadioInfo;
        return this;
    }

    public IpRadioTask setAlbumId(long albumId) {
        this.albumId = albumId;
        return this;
    }

    public IpRadioTask setRadioId(long radioId) {
        this.radioId = radioId;
        return this;
    }
}
