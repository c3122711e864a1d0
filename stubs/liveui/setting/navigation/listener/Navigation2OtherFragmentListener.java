// Stands in for the live UI SDK's setting-menu listener (its SDK is not served by any registry): the
// setting window that hosts the menu opens the page of the entry that was tapped.
package liveui.setting.navigation.listener;

public interface Navigation2OtherFragmentListener {

    void toCamera();

    void toMic();

    void toRoomControl();

    void toCoursewareRelated();

    void toRoomBeauty();

    void toOther();
}
