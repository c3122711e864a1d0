/*
 * Plays one patch in place of the media, then hands control back. On entry it marks the media
 * state interrupted, registers the patch with the player core, marks the patch scheduled and
 * starts the engine at 0 with the patch's source. A null patch skips straight back. Completion or
 * error returns to a fresh copy of the media state, or ends in CompleteState when the patch was
 * started after the media finished. Announcing the state also broadcasts an intent titled by the
 * patch type.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.kid.playerservice.PlayerHelper;

import player.base.LogSink;
import app.patch.BoboPatch;
import app.patch.MarketingPatch;
import app.patch.MediaPatch;
import app.patch.OrderedPatch;
import app.patch.SimplePatch;
import app.player6.AbstractPlayer;
import util.Checks;
import app.util5.Logger2;

class PlayingPatchState
  extends ForwardingState
{
  private MediaPatch patch;
  private PlayingMediaState playingMedia;
  private boolean started = false;
  /**
   * This is true only for the patch played after media completion, and then finishing the patch
   * ends playback instead of resuming the media.
   */
  private boolean endsPlayback = false;

  PlayingPatchState(PlayingMediaState playingMedia, MediaPatch patch, boolean endsPlayback)
  {
    Checks.checkNotNull(playingMedia);
    this.playingMedia = playingMedia;
    this.patch = patch;
    this.endsPlayback = endsPlayback;
  }

  public void handleEvent(int eventId, Object data)
  {
    if ((eventId == EVENT_COMPLETE) || (eventId == EVENT_ERROR)) {
      if (eventId == EVENT_ERROR)
        LogSink.logValue("PlayingPatch", data);
      // Both outcomes release the waiting task first. Only a normal completion is reported as a
      // finished patch, while an error still resumes or completes as usual.
      releaseWait();
      if (eventId == EVENT_COMPLETE)
        playerCore.notifyPatchComplete(patch.getMedia(), patch);
      if (endsPlayback)
        playerCore.setState(new CompleteState());
      else
        playerCore.setState(playingMedia.copy());
    }
    else if (eventId == EVENT_PREPARING)
      playerCore.setState(new PreparingState(this));
  }

  public int getStateId()
  {
    return AbstractPlayer.STATE_PLAYING_PATCH;
  }

  public void dispatchEvent()
  {
    playerCore.notifyPlayingPatch(playerCore.getNextMedia(), patch);
    sendPlayPatchBroadcast();
  }

  private void sendPlayPatchBroadcast() {
    // Marketing patches are broadcast only when they have a cover and links and the SDK is ready.
    // Bobo patches need a cover and links. Every other patch type is always broadcast.
    if ((patch instanceof MarketingPatch)) {
      MarketingPatch marketingPatch = (MarketingPatch)patch;
      if ((TextUtils.isEmpty(marketingPatch.getPatchCover())) || (TextUtils.isEmpty(marketingPatch.getPatchLinks())) || (!PlayerHelper.isSdkReady())) {
        return;
      }
    }

    if ((patch instanceof BoboPatch)) {
      BoboPatch bobePatch = (BoboPatch)patch;
      if ((TextUtils.isEmpty(bobePatch.getPatchCover())) || (TextUtils.isEmpty(bobePatch.getPatchLinks()))) {
        return;
      }
    }

    PlayerHelper.reset();
    Context application = PlayerHelper.getInstance().getContextProvider().getPlayerContext().getApplication();
    Intent intent = new Intent(PlayerHelper.playPatchAction);
    // The same constant serves as both the action and the extra key, and the value is the type
    // title from getTitle.
    intent.putExtra(PlayerHelper.playPatchAction, getTitle());
    application.sendBroadcast(intent);
  }

  private String getTitle() {
    // The first matching type in this order decides the title, and a patch that matches none gets
    // the last title.
    if ((patch instanceof MarketingPatch)) {
      return "免费专辑贴片";
    }
    if ((patch instanceof BoboPatch)) {
      return "通用营销声音贴片";
    }
    if ((patch instanceof SimplePatch)) {
      return "专辑前贴片";
    }
    if ((patch instanceof OrderedPatch)) {
      return "专辑中贴片";
    }
    return "试听结束贴片";
  }

  public void enter()
  {
    super.enter();
    if (patch == null) {
      releaseWait();
      playerCore.setState(playingMedia.copy());
    }
    else if (!started)
    {
      playingMedia.setInterrupted(true);
      playerCore.setPatch(patch);
      Logger2.log(tag, "playing media patch: " + patch.getDataSource());
      patch.setScheduled(true);
      mediaPlayer.setDataSource(patch.getDataSource());
      mediaPlayer.seekTo(0);
      mediaPlayer.start();
      started = true;
    }
  }

  PlayingMediaState getPlayingMedia()
  {
    return playingMedia;
  }

}
