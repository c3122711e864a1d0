// Stands in for the group-class UI SDK's router (its SDK is not served by any registry): what the
// group-class windows reach the room through, and the event bus on which they post to and hear from
// each other, one subject per event key.
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public interface IRouter {

    LiveRoom getLiveRoom();

    /** The subject that carries the events posted under the key. */
    Subject<Object> getSubjectByKey(EventKey key);

    /** The subject that carries the one-shot events published under the code. */
    <T> PublishSubject<T> getPublishSubjectByKey(EventCode code);
}
