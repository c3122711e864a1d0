/*
 * Drives the user-list panel's refresh signals and the current user's audio/video state from
 * live-room streams. subscribe() opens every stream into a fresh CompositeDisposable, loads the
 * first page of users and seeds the active-user counter, and destroy() disposes them. Handlers run
 * on the main thread. They compare list sizes against the two stored counters to decide whether to
 * tell the listener that the active-user list or user data changed. The last media-control message
 * addressed to the current user is cached and used by isSelfAudioOn, isSelfVideoOn and the attach
 * events.
 */
package com.baijiayun.groupclassui.user;

import android.text.TextUtils;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.groupclassui.dialog.FullAndReplaceListener;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;

import java.util.Iterator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ReplacePresenter implements BaseGroupPresenter {

    private IUserInteractionListener listener;
    private IRouter router;

    private IMediaControlModel iMediaControlModel;
    /**
     * Starts at -1 so the first online-user emission, of any size, counts as growth and only
     * records the size without notifying.
     */
    private int lastOnlineUserCount = -1;
    private int lastActiveUserCount = 0;
    public CompositeDisposable disposables;

    /**
     * The listener must be a FullAndReplaceListener, or the cast throws ClassCastException.
     */
    public ReplacePresenter(IUserInteractionListener listener , IRouter router) {
        this.listener = (FullAndReplaceListener)listener;
        this.router = router;
    }

    @Override
    public void destroy() {
        RxUtils.dispose(disposables);
    }

    public String getAssistantCustomLabelText() {
        // Falls back to the built-in assistant label when the room's customized label is null or
        // empty.
        String assistantLabel = TextUtils.isEmpty(router.getLiveRoom().getCustomizeAssistantLabel()) ? "助教" : router.getLiveRoom().getCustomizeAssistantLabel();
        return assistantLabel;
    }

    public IRouter getRouter() {
        return router;
    }

    /**
     * True when the recorder has audio attached; otherwise true only if the cached media-control
     * message is for the current user and marks audio on.
     */
    public boolean isSelfAudioOn() {
        if (!router.getLiveRoom().getRecorder().isAudioAttached()) {
            if (iMediaControlModel != null) {
                String userId = iMediaControlModel.getUser().getUserId();
                if (userId.equals(router.getLiveRoom().getCurrentUser().getUserId()) && iMediaControlModel.isAudioOn()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Same rule as isSelfAudioOn, using the recorder's video attachment and the cached video flag.
     */
    public boolean isSelfVideoOn() {
        if (!router.getLiveRoom().getRecorder().isVideoAttached()) {
            if (iMediaControlModel != null) {
                String userId = iMediaControlModel.getUser().getUserId();
                if (userId.equals(router.getLiveRoom().getCurrentUser().getUserId()) && iMediaControlModel.isVideoOn()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void setRouter(IRouter router) {
        this.router = router;
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void subscribe() {

        // A new container is created on each call, so destroy() only disposes the streams from the
        // latest subscribe().
        disposables = new CompositeDisposable();
        disposables.add(router.getLiveRoom().getOnlineUserVM().getObservableOfOnlineUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(iUserModelList -> {
                    // Finds the first teacher in the emitted list and removes it from that same
                    // list, so the counts below cover non-teachers only; with no teacher, remove
                    // is called with null.
                    IUserModel iTeacherModel = null;
                    Iterator<IUserModel> iterator = iUserModelList.iterator();
                    while (iterator.hasNext()) {
                        IUserModel iUserModel = iterator.next();
                        if (iUserModel.getType() == LPConstants.LPUserType.Teacher) {
                            iTeacherModel = iUserModel;
                            break;
                        }
                    }
                    iUserModelList.remove(iTeacherModel);
                    if (listener!=null){
                        // Notifies when the count shrank or stayed equal but not when it grew,
                        // e.g. 5 then 4 or 5 then 5 notifies, 5 then 6 only records 6.
                        if (lastOnlineUserCount > iUserModelList.size()) {
                            listener.notifyActiveUserDataChange();
                        } else if (lastOnlineUserCount == iUserModelList.size()) {
                            listener.notifyActiveUserDataChange();
                        }
                    }
                    lastOnlineUserCount = iUserModelList.size();

                }));
        disposables.add(router.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpResRoomUserInModel -> {
                    // Teacher joins are ignored, and a notification fires only when the active
                    // list grew past the last recorded size, which then becomes the new baseline.
                    if (listener!=null&&lpResRoomUserInModel.getUser().getType() != LPConstants.LPUserType.Teacher) {
                        int size = router.getLiveRoom().getOnlineUserVM().getActiveUserList().size();
                        if (lastActiveUserCount < size) {
                            listener.notifyActiveUserDataChange();
                            lastActiveUserCount = size;
                        }
                    }
                }));
        disposables.add(router.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserRemove()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpResRoomUserInModel -> {
                    // Mirror of the add handler: fires only when the active list shrank below the
                    // recorded size.
                    if (listener!=null&&lpResRoomUserInModel.getUser().getType() != LPConstants.LPUserType.Teacher) {
                        int size = router.getLiveRoom().getOnlineUserVM().getActiveUserList().size();
                        if (lastActiveUserCount > size) {
                            listener.notifyActiveUserDataChange();
                            lastActiveUserCount = size;
                        }
                    }
                }));

        disposables.add(router.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse().observeOn(AndroidSchedulers.mainThread()).subscribe(srs -> {
            // A refused speak request reloads the user list.
            if (!srs.isApplyAgreed()) {
                router.getLiveRoom().getOnlineUserVM().loadMoreUser();
            }
        }));

        disposables.add(router.getLiveRoom().getSpeakQueueVM().getObservableOfMediaPublish().observeOn(AndroidSchedulers.mainThread()).subscribe(mediaModel -> {
            // The size is recorded even when it did not grow, so a later growth is measured from
            // this point. Non-teacher publishes also signal a general user-data change.
            int size = router.getLiveRoom().getOnlineUserVM().getActiveUserList().size();
            if (lastActiveUserCount < size) {
                listener.notifyActiveUserDataChange();
            }
            lastActiveUserCount = size;
            if (mediaModel.getUser().getType() != LPConstants.LPUserType.Teacher) {
                listener.notifyUserDataChange();
            }
        }));


        disposables.add(router.getLiveRoom().getSpeakQueueVM().getObservableOfMediaControl().observeOn(AndroidSchedulers.mainThread()).subscribe(mediaControl -> {
            String userId = mediaControl.getUser().getUserId();
            // Only messages for the current user are cached; this is the state read by
            // isSelfAudioOn and isSelfVideoOn.
            if (userId.equals(router.getLiveRoom().getCurrentUser().getUserId())) {
                ReplacePresenter.this.iMediaControlModel = mediaControl;
            }
        }));

        disposables.add(router.getPublishSubjectByKey(EventCode.AttachVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Attach events refresh user data only after a media-control message for the
                    // current user has been cached.
                    if (iMediaControlModel != null) {
                        String userId = iMediaControlModel.getUser().getUserId();
                        if (userId.equals(router.getLiveRoom().getCurrentUser().getUserId())) {
                            if(listener!=null){
                                listener.notifyUserDataChange();
                            }
                        }
                    }
                }));
        disposables.add(router.getPublishSubjectByKey(EventCode.AttachAudio)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (iMediaControlModel != null) {
                        String userId = iMediaControlModel.getUser().getUserId();
                        if (userId.equals(router.getLiveRoom().getCurrentUser().getUserId())) {
                            if(listener!=null){
                                listener.notifyUserDataChange();
                            }
                        }
                    }
                }));

        // Runs after the subscriptions so the loaded users reach the handlers. Seeding the counter
        // here lets the first active-user add or remove be compared against the current list.
        router.getLiveRoom().getOnlineUserVM().loadMoreUser();
        lastActiveUserCount = router.getLiveRoom().getOnlineUserVM().getActiveUserList().size();
    }


}
