/*
 * Holds the state of the playback and album screens as one set of MutableLiveData fields inside an
 * AndroidViewModel, so the state lives as long as the ViewModel scope that owns it. The class has
 * no logic of its own: it only creates the holders, and PlayStoreAccessor hands out the same
 * instances to other callers once initStore has run. Most fields start with no value, so observers
 * receive nothing until a first set or post. autoPlay, expanded and hasCoupon start as false, and
 * networkAvailable starts as true.
 */
package fennoren

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.ximalaya.ting.kid.domain.model.HomeColorConfig
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailListenGuideInfo
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitBean
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

class PlayStoreViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A field without an initial value returns null from value until it is set, even where the
     * type argument is non-null, so any code that reads value must handle null.
     */
    val dismissed: MutableLiveData<Boolean> = MutableLiveData()
    val visible: MutableLiveData<Boolean> = MutableLiveData()
    val startTime: MutableLiveData<Long> = MutableLiveData()
    val progress: MutableLiveData<Int> = MutableLiveData()

    /**
     * 声音加载萨成功
     */
    val ready: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 本地折叠试听标志
     */
    val trial: MutableLiveData<Boolean> = MutableLiveData()

    val locked: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 是否正在加载
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 播放是否对暂停指令预备好
     */
    val pending: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 加载是否失败
     */
    val error: MutableLiveData<Boolean> = MutableLiveData()

    val position: MutableLiveData<Int> = MutableLiveData()

    /**
     * 是否选中当前专辑
     */
    val selected: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 是否正在播放
     */
    val playing: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 当前播放的音频track
     */
    val currentTrack: MutableLiveData<ConcreteTrack> = MutableLiveData()

    /**
     *是否播放完成
     */
    val finished: MutableLiveData<Boolean> = MutableLiveData()
    val userDanMu: MutableLiveData<UserDanMuBean?> = MutableLiveData()

    /**
     * 所有音唱片
     */
    val trackIds: MutableLiveData<List<Long>> = MutableLiveData()
    val hintText: MutableLiveData<String?> = MutableLiveData()
    /**
     * Because it starts as false rather than empty, an observer that attaches immediately receives
     * false before any set.
     */
    val autoPlay: MutableLiveData<Boolean> = MutableLiveData(false)

    val listenGuideInfo: MutableLiveData<AlbumDetailListenGuideInfo?> = MutableLiveData()

    /**
     * 是否登录
     */
    val loggedIn: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 专辑curid信息
     */
    val albumPlayIdInfo: MutableLiveData<AlbumPlayIdInfo> = MutableLiveData()
    val needNewPlayId: MutableLiveData<Boolean> = MutableLiveData()

    val refreshing: MutableLiveData<Boolean> = MutableLiveData()

    /***
     * albumHomeColor config
     */
    val homeColorConfig: MutableLiveData<HomeColorConfig?> = MutableLiveData()

    /**
     * 专辑列表
     */
    val albumList: MutableLiveData<List<AlbumBean>> = MutableLiveData()

    /**
     *  领取权益
     */
    var benefitBean: MutableLiveData<BusTypeBenefitBean> = MutableLiveData()

    /**
     *  网络状态
     */
    val networkAvailable: MutableLiveData<Boolean?> = MutableLiveData(true)

    /**
     * 是否可以下载
     */
    val downloadEnabled: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Country is non-null in the type, but the holder starts empty, so value is null until a
     * country is posted.
     */
    val country: MutableLiveData<Country> = MutableLiveData()

    val follow: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * 是否需要会员
     */
    val vipFlag: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Because these start as false, reading value never gives null for expanded or hasCoupon
     * unless someone sets null.
     */
    val expanded: MutableLiveData<Boolean> = MutableLiveData(false)
    val duration: MutableLiveData<Long> = MutableLiveData()
    val endTime: MutableLiveData<Long> = MutableLiveData()
    val enabledFlag: MutableLiveData<Boolean> = MutableLiveData()
    val message: MutableLiveData<String?> = MutableLiveData()
    val hasCoupon: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Declared var like benefitBean, so the holder itself can be replaced. Observers and
     * PlayStoreAccessor callers that kept the old instance then stop seeing updates sent to the
     * new one.
     */
    var subtitle: MutableLiveData<String?> = MutableLiveData()
    var muted: MutableLiveData<Boolean?> = MutableLiveData()
    var paused: MutableLiveData<Boolean?> = MutableLiveData()
    val enabled: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * No range is enforced on speed or volume: any Int, or null, can be stored, and checking is
     * left to whoever reads them.
     */
    val speed: MutableLiveData<Int?> = MutableLiveData()
    val volume: MutableLiveData<Int?> = MutableLiveData()
    var hidden: MutableLiveData<Boolean?> = MutableLiveData()
    var titleText: MutableLiveData<String?> = MutableLiveData()
    /**
     * LiveData keeps the last value, so an observer that attaches after one of these flags or the
     * diversionEvent code was set still receives that last value once.
     */
    val accountChanged: MutableLiveData<Boolean> = MutableLiveData()
    val accompanyConfigChanged: MutableLiveData<Boolean> = MutableLiveData()
    val diversionEvent: MutableLiveData<Int> = MutableLiveData()
    val loginGuideBarShown: MutableLiveData<Boolean> = MutableLiveData()
    val showPlayer: MutableLiveData<Boolean> = MutableLiveData()
    val albumDialogShown: MutableLiveData<Boolean> = MutableLiveData()
    val loginState: MutableLiveData<Boolean> = MutableLiveData()
    val voicePlayFlag: MutableLiveData<Boolean> = MutableLiveData()
}
