/*
 * Maps scene, download, subscription, follow and play-record tracks, and a plain Track paired with
 * an AlbumDetail, into the player's ConcreteTrack through chained setters. It also maps back to
 * Track and AlbumDetail. Each method is a stateless one-shot copy. When an AlbumDetail is given,
 * pay type, time-limit flags, expiry times and album identity are mostly read from it rather than
 * from the track. The object holds no state, so its methods can be called in any order.
 */
package app.preload2

import com.ximalaya.ting.kid.domain.model.album.AlbumBeanExtra
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

object TrackConverter {
    /** The object itself, for callers that reach it as TrackConverter.instance. */
    @JvmField
    val instance: TrackConverter = this

    /**
     * trackId is taken from trackSourceId and type from vipType, and duration is widened to Long.
     * The scene, sub-scene and playlist IDs come from the playlist rather than the track.
     */
    fun fromSceneTrack(playlist: ScenePlaylist, sceneTrack: SceneTrack): ConcreteTrack =
        ConcreteTrack()
            .setSource(5)
            .setAlbumName(sceneTrack.albumTitle)
            .setCoverImageUrl(sceneTrack.albumCoverPath)
            .setAlbumUid(sceneTrack.albumUid)
            .setAlbumId(sceneTrack.albumId)
            .setType(sceneTrack.vipType)
            .setDuration(sceneTrack.duration.toLong())
            .setName(sceneTrack.title)
            .setEpisodeNo(sceneTrack.no)
            .setTrackId(sceneTrack.trackSourceId)
            .setSample(sceneTrack.isTryOut)
            .setSceneId(playlist.sceneId)
            .setSubSceneId(playlist.subSceneId)
            .setScenePlaylistId(playlist.id)
            .setDisplayName(sceneTrack.viewTitle)

    /**
     * albumDetail may be null here, unlike in the other album-based converters.
     */
    fun fromDownloadTrack(
        track: DownloadTrack,
        albumDetail: AlbumDetail?
    ): ConcreteTrack = ConcreteTrack().apply {
        // The result of this chain is not kept. apply returns the ConcreteTrack it started on, and
        // the result is marked as downloaded.
        setAlbumId(track.albumId)
            .setDuration(track.duration)
            .setTrackId(track.trackId)
            .setSample(track.isTryOut)
            .setType(track.type)
            .setDownloaded(true)
            .setName(track.title)

        // When album detail is present, setType runs a second time with the album's newPayType
        // after the track's type, and album name, cover, purchase flags and expiry fields are
        // filled in. With null, those fields are not set.
        albumDetail?.let {
            setAlbumUid(it.uid)
                .setAlbumName(it.name)
                .setType(it.newPayType)
                .setCoverImageUrl(it.coverImageUrl)
                .setKnowledgeAlbum(it.isKnowledge)
                .setSinglePurchased(it.isAlbumTimeLimited)
                .setMember(it.isSampleAlbumTimeLimited)
                .setVipExpireTime(it.expireTime)
                .setBuyExpireTime(it.sampleAlbumExpireTime)
        }
    }

    /**
     * The album name is taken from track.title, while the track name comes from recordTitle.
     * freeTrial mirrors isHighLevelContentFlag, and playStatus copies recordStatus.
     */
    fun subscribeToTrack(track: SubscribeTrack): ConcreteTrack =
        ConcreteTrack().apply {
            setAlbumId(track.albumId)
                .setDuration(track.recordDuration)
                .setTrackId(track.trackId)
                .setSample(track.isRecordIsTryOut)
                .setRecordId(track.recordId)
                .setFreeTrial(track.isHighLevelContentFlag)
                .setType(track.recordVipType)
                .setName(track.recordTitle)
                .setEpisodeNo(track.recordNo)
                .setAlbumUid(track.albumUid)
                .setAlbumName(track.title)
                .setCoverImageUrl(track.coverPath)
                .setPlayStatus(track.recordStatus)
        }

    fun fromTrack(track: Track, albumDetail: AlbumDetail): ConcreteTrack =
        ConcreteTrack().apply {
            // albumId comes from albumDetail.id rather than the track, and lastPlayedTime receives
            // track.playTimes. setAlbumName is called twice with the same value.
            val configured = setAlbumId(albumDetail.id)
                .setDuration(track.duration.toLong())
                .setTrackId(track.id)
                .setVideo(track.isVideo)
                .setUseVideo(track.useVideo)
                .setSample(track.isSample)
                .setRecordId(track.recordId)
                .setFreeTrial(albumDetail.highLevelContentAccessFlag)
                .setMember(albumDetail.isSampleAlbumTimeLimited)
                .setBuyExpireTime(albumDetail.sampleAlbumExpireTime)
                .setVipExpireTime(albumDetail.expireTime)
                .setSinglePurchased(albumDetail.isAlbumTimeLimited)
                .setType(albumDetail.newPayType)
                .setLastPlayedTime(track.playTimes)
                .setPunchEnabled(albumDetail.isPunchEnabled)
                .setCategory(albumDetail.labelType)
                .setName(track.name)
                .setEpisodeNo(track.episodeNo)
                .setAlbumUid(albumDetail.uid)
                .setAlbumName(albumDetail.name)
                .setCoverImageUrl(albumDetail.coverImageUrl)
                .setKnowledgeAlbum(albumDetail.isKnowledge)
                .setAlbumName(albumDetail.name)

            val extra: AlbumBeanExtra? = albumDetail.extra
            // Interactive is true only when extra exists and its isInAlbumBlackList is set. A null
            // extra gives false.
            configured.setInteractive(extra != null && extra.isInAlbumBlackList)
        }

    fun fromFollowTrack(
        followTrack: FollowTrack,
        albumDetail: AlbumDetail
    ): ConcreteTrack {
        // The track ID is taken from followTrack.recordId. No record ID, episode number or VIP
        // expiry time is set on this path.
        val track = ConcreteTrack()
            .setSource(4)
            .setAlbumName(albumDetail.name)
            .setCoverImageUrl(albumDetail.coverImageUrl)
            .setFreeTrial(albumDetail.highLevelContentAccessFlag)
            .setAlbumUid(albumDetail.uid)
            .setAlbumId(albumDetail.id)
            .setType(albumDetail.newPayType)
            .setDuration(followTrack.duration)
            .setPunchEnabled(albumDetail.isPunchEnabled)
            .setCategory(albumDetail.labelType)
            .setMember(albumDetail.isSampleAlbumTimeLimited)
            .setBuyExpireTime(albumDetail.sampleAlbumExpireTime)
            .setSinglePurchased(albumDetail.isAlbumTimeLimited)
            .setName(followTrack.title)
            .setTrackId(followTrack.recordId)

        // Uses the same interactive rule as fromTrack, and the knowledge flag is set last on the
        // returned track.
        val extra: AlbumBeanExtra? = albumDetail.extra
        return track.setInteractive(extra != null && extra.isInAlbumBlackList)
            .setKnowledgeAlbum(albumDetail.isKnowledge)
    }

    fun fromPlayRecord(
        playRecord: PlayRecord,
        albumDetail: AlbumDetail
    ): ConcreteTrack {
        // Album name, cover, album ID and the track fields come from the play record. Pay, access
        // and expiry fields come from albumDetail.
        val track = ConcreteTrack()
            .setAlbumName(playRecord.albumName)
            .setCoverImageUrl(playRecord.coverImageUrl)
            .setRecordId(playRecord.recordId)
            .setFreeTrial(albumDetail.highLevelContentAccessFlag)
            .setMember(albumDetail.isSampleAlbumTimeLimited)
            .setBuyExpireTime(albumDetail.sampleAlbumExpireTime)
            .setVipExpireTime(albumDetail.expireTime)
            .setSinglePurchased(albumDetail.isAlbumTimeLimited)
            .setAlbumUid(albumDetail.uid)
            .setAlbumId(playRecord.albumId)
            .setType(albumDetail.newPayType)
            .setDuration(playRecord.duration.toLong())
            .setPunchEnabled(albumDetail.isPunchEnabled)
            .setCategory(albumDetail.labelType)
            .setName(playRecord.trackName)
            .setTrackId(playRecord.trackId)
            .setEpisodeNo(playRecord.trackIndex)

        // Uses the same interactive rule as fromTrack. Here the album ID follows
        // playRecord.albumId even though the other album fields follow albumDetail.
        val extra: AlbumBeanExtra? = albumDetail.extra
        return track.setInteractive(extra != null && extra.isInAlbumBlackList)
            .setKnowledgeAlbum(albumDetail.isKnowledge)
    }

    /**
     * SubscribeTrack → Track
     */
    fun toTrack(track: SubscribeTrack): Track =
        Track.createBuilder()
            .setName(track.recordTitle)
            .setType(track.vipType)
            .setId(track.trackId)
            .setHasRichIntro(track.hasRichIntro)
            .setRecordId(track.recordId)
            .setAlbumId(track.albumId)
            .setEpisodeNo(track.recordNo)
            .setSample(track.isRecordIsTryOut)
            .setDuration(track.recordDuration.toInt())
            .setPlayTimes(track.playCount.toLong())
            .setSoldOut(track.recordStatus == 0)
            .build()

    /**
     * Converts through toTrack in input order. An empty input gives an empty ArrayList.
     */
    fun subscribeListToTracks(subscribeTracks: List<SubscribeTrack>): List<Track> =
        ArrayList<Track>().apply {
            subscribeTracks.forEach { add(toTrack(it)) }
        }

    /**
     * ConcreteTrack → Track
     */
    fun concreteToTrack(concreteTrack: ConcreteTrack): Track =
        Track.createBuilder()
            .setId(concreteTrack.trackId)
            .setName(concreteTrack.name)
            .setSample(concreteTrack.isSample)
            .setDisplayName(concreteTrack.displayName)
            .setRecordId(concreteTrack.recordId)
            .setType(concreteTrack.type)
            .setEpisodeNo(concreteTrack.episodeNo)
            .setAlbumId(concreteTrack.albumId)
            .setIsVideo(concreteTrack.isVideo)
            .setUseVideo(concreteTrack.isUseVideo)
            .setDuration(concreteTrack.duration.toInt())
            .build()

    /**
     * Reverses the album fields that fromTrack fills: track.type sets both newPayType and type,
     * isSinglePurchased goes back to isAlbumTimeLimited, isMember to isSampleAlbumTimeLimited,
     * vipExpireTime to albumExpireTime, and buyExpireTime to sampleAlbumExpireTime.
     */
    fun toAlbumDetail(track: ConcreteTrack): AlbumDetail =
        AlbumDetail.createBuilder().apply {
            setUid(track.getAlbumUid())
            setId(track.albumId)
            setName(track.albumName)
            setNewPayType(track.type)
            setType(track.type)
            // Status is always 1, whatever the track holds.
            setStatus(1)
            setCoverImageUrl(track.coverImageUrl)
            setIsAlbumTimeLimited(track.isSinglePurchased())
            setIsSampleAlbumTimeLimited(track.isMember())
            setAlbumExpireTime(track.vipExpireTime)
            setSampleAlbumExpireTime(track.buyExpireTime)
            setIsKnowledge(track.isKnowledgeAlbum())
        }.build()
}
