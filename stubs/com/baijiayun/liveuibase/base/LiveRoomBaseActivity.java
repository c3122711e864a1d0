// Stands in for the live UI SDK's base of the room activities (its SDK is not served by any
// registry): the activity that holds the room and hands its router to its panels and dialogs.
package com.baijiayun.liveuibase.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LiveRoomBaseActivity extends AppCompatActivity {

    public abstract RouterListener getRouterListener();
}
