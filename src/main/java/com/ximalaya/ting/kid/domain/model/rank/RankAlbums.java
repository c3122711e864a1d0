/*
 * One page of ranked albums in public fields, with page number, page size, total count and an
 * isLast flag.
 */
package com.ximalaya.ting.kid.domain.model.rank;

import java.util.List;

public class RankAlbums {

    public String title;

    public String updateTime;

    public String rankListName;

    public String rankListUpdateTime;

    public int currentPage;

    public boolean isLast;

    public int pageSize;

    public int totalSize;

    public List<RankAlbum> dataList;
}
