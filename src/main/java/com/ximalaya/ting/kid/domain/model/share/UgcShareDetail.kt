/*
 * Immutable value that bundles an album, a followed track, a recording's sample info and a share
 * link for one shared recording.
 */
package com.ximalaya.ting.kid.domain.model.share

import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.record.RecordUgcSampleInfo
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack

/**
 * Only likeCount has a default, which is 0; the other four values must be given and cannot be
 * null.
 */
data class UgcShareDetail(val likeCount: Long = 0,
                          val albumInfo: Album,
                          val readInfo: FollowTrack,
                          val ugcInfo: RecordUgcSampleInfo,
                          val shareUrl: String)
