/*
 * One page of a paged track list, holding the page's tracks read-only along with its page number,
 * page size and overall total.
 */
package com.ximalaya.ting.kid.domain.model.track;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Tracks  implements Serializable {

	public final List<Track> tracks;
	public final int currentPage;
	public final int total;
	public final int pageSize;

	public Tracks(List<Track> tracks, int currentPage, int pageSize, int total) {
		// Wraps the given list rather than copying it, so later changes to that list show through,
		// and a null list throws NullPointerException.
		this.tracks = Collections.unmodifiableList(tracks);
		this.currentPage = currentPage;
		this.total = total;
		this.pageSize = pageSize;
	}

	/**
	 * Counts the tracks covered up to and including this page and compares with total. For
	 * example, page 2 with pageSize 20, 15 tracks and total 35 gives 20 + 15 = 35, so false. Page
	 * 1 with 20 tracks gives 20, which is not 35, so true.
	 */
	public boolean hasMore() {
		return (currentPage - 1) * pageSize + tracks.size() != total;
	}
}
