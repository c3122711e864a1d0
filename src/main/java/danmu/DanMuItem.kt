package danmu

import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.widget.barrage.DataSource

class DanMuItem(val data: UserDanMuBean) : DataSource {

    override fun getType(): Int {
        // Category 4 forces type 4 whatever its contentType; every other category uses
        // contentType.
        return if (data.category != 4)
            data.contentType
        else
            4
    }

    override fun onlyShowOnce(): Boolean {
        return data.category == 1 || data.category == 4
    }

    override fun showLines(): Int {
        return if (data.category == 1) 0 else -1
    }

    override fun showPeriod(): Long {
        // Only category 4 gets a 5000 ms period; every other category returns -1.
        return if (data.category == 4) 5000L else -1L
    }

    override fun speed(): Int {
        return if (data.category == 4) 190 else 220
    }

    override fun toString(): String {
        return data.toString()
    }

    companion object
}
