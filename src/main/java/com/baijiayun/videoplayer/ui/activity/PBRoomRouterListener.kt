package com.baijiayun.videoplayer.ui.activity

/**
 * The playback room's router, handed to the presenters of its panels.
 */
interface PBRoomRouterListener
