/*
 * Bundles a hint text with an album's details and one track; all three are required and non-null.
 */
package com.ximalaya.ting.kid.domain.model.album

import com.ximalaya.ting.kid.domain.model.track.Track

class NewerRecommendAlbumInfo(val hint: String, val albumDetail: AlbumDetail, val track: Track)
