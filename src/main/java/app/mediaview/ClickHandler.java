/*
 * Dispatches a view click to one of several handlers chosen by an integer action fixed at
 * construction, casting target and argument to whatever types that branch expects. Action 0
 * handles a click on an inline video. It reads the current playback position, pauses the inline
 * player and opens a full-screen player activity at that position. Actions 1 to 17 pass the
 * target, argument and clicked view to a static method of the class named in that branch, and any
 * other value takes the default branch. A listener whose target or argument type does not match
 * its action throws ClassCastException only when it is clicked.
 */
package app.mediaview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.inmobi.media.Nj;
import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.linecorp.linesdk.widget.LoginButton;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;
import com.tnkfactory.ad.basic.AdNewsPreventionView;
import com.tnkfactory.ad.basic.TnkAdListCpsMyRecent;
import com.tnkfactory.ad.basic.TnkAdListCpsSearchRecent;
import com.tnkfactory.ad.basic.TnkAdMultiJoinListItem2;
import com.tnkfactory.ad.basic.TnkCpsSearchWithFilterDialog;
import com.tnkfactory.ad.basic.TnkCurationPageControl;
import com.tnkfactory.ad.basic.TnkCurationPageControlOneButton;
import com.tnkfactory.ad.basic.TnkListBannerItem;
import com.tnkfactory.ad.basic.event.TnkEventItemA;
import com.tnkfactory.ad.basic.event.TnkEventItemB;
import com.tnkfactory.ad.basic.event.TnkEventItemC;

import io.bidmachine.nativead.view.VideoPlayerActivity;

import nativead.NativeAdContent;
import nativead.NativeAdModel;

import utils.ErrorLogger;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values 0 to 17 have their own case, and every other
     * value reaches the default.
     */
    public final int action;
    /**
     * Object the branch acts on; its required type depends on action, and for action 0 it must be
     * a VideoMediaView.
     */
    public final Object target;
    /**
     * Second value handed to the branch; for action 0 it must be the TextureView whose context
     * launches the player.
     */
    public final Object argument;

    public ClickHandler(int action, Object target, Object argument) {

        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoMediaView mediaView = (VideoMediaView) this.target;
                TextureView textureView = (TextureView) this.argument;
                NativeAdContent adContent = mediaView.adContent;
                // Without ad content, a video URI with a path, or a media player, the click is
                // ignored and nothing is paused.
                if (adContent != null) {
                    // The cast requires the content to be a NativeAdModel; any other
                    // NativeAdContent type throws ClassCastException here.
                    Uri uri = ((NativeAdModel) adContent).videoUri;
                    if (uri == null) {
                        return;
                    }
                    // Only the path component is sent, so the full-screen player receives a file
                    // path rather than the URI.
                    String path = uri.getPath();
                    if (path == null) {
                        return;
                    }
                    MediaPlayer mediaPlayer = mediaView.mediaPlayer;
                    if (mediaPlayer == null) {
                        return;
                    }
                    ErrorLogger.logDebug("Video has been clicked");
                    // Static field shared by all VideoMediaView instances, so the most recently
                    // clicked view replaces any earlier one.
                    VideoMediaView.activeView = mediaView;
                    mediaView.clicked = true;
                    // Resume position in milliseconds defaults to 0 and is read only when the
                    // player is ready and playing, so a paused video opens from the start. For
                    // example, a video playing at 12,340 ms passes 12340 as the seek extra.
                    int i = 0;
                    if (mediaView.isPlayerReady() && mediaPlayer.isPlaying()) {
                        i = mediaPlayer.getCurrentPosition();
                    }
                    // Pausing comes after the position is read, so the pause cannot change the
                    // value handed to the full-screen player.
                    mediaView.pausePlayback();
                    Context context = textureView.getContext();
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("io.bidmachine.fileUri", path);
                    intent.putExtra("io.bidmachine.seekTo", i);
                    Context launchContext = textureView.getContext();
                    try {
                        // Starting from a non-Activity context requires a new task.
                        if (!(launchContext instanceof Activity)) {
                            intent.addFlags(268435456);
                        }
                        launchContext.startActivity(intent);
                    } catch (Throwable e) {
                        ErrorLogger.logError(e);
                    }
                    return;
                }
                return;
            case 1:
                // Each forwarding branch passes the clicked view as the last argument so that the
                // delegate can use it.
                AdNewsPreventionView.KeypadHolder.a((AdNewsPreventionView) this.target, (AdNewsPreventionView.KeypadHolder) this.argument, view);
                return;
            case 2:
                TnkAdListCpsMyRecent.a((TnkAdListCpsMyRecent) this.target, (com.xwray.groupie.j_2) this.argument, view);
                return;
            case 3:
                TnkAdListCpsSearchRecent.a((TnkAdListCpsSearchRecent) this.target, (com.xwray.groupie.j_2) this.argument, view);
                return;
            case 4:
                TnkAdMultiJoinListItem2.a((View) this.target, (TnkAdMultiJoinListItem2) this.argument, view);
                return;
            case 5:
                TnkCpsSearchWithFilterDialog.FavoriteKeywordHolder.a((TnkCpsSearchWithFilterDialog) this.target, (TnkCpsSearchWithFilterDialog.FavoriteKeywordHolder) this.argument, view);
                return;
            case 6:
                TnkCpsSearchWithFilterDialog.SuggestKeywordHolder.a((TnkCpsSearchWithFilterDialog) this.target, (TnkCpsSearchWithFilterDialog.SuggestKeywordHolder) this.argument, view);
                return;
            case 7:
                TnkCurationPageControl.a((TnkCurationPageControl) this.target, (TextView) this.argument, view);
                return;
            case 8:
                TnkCurationPageControlOneButton.a((TnkCurationPageControlOneButton) this.target, (TextView) this.argument, view);
                return;
            case 9:
                TnkListBannerItem.HorizontalHolder.AdListItem.a((TnkListBannerItem) this.target, (TnkListBannerItem.HorizontalHolder.AdListItem) this.argument, view);
                return;
            case 10:
                TnkEventItemA.a((TnkEventItemA) this.target, (TextView) this.argument, view);
                return;
            case 11:
                TnkEventItemB.a((TnkEventItemB) this.target, (TextView) this.argument, view);
                return;
            case 12:
                TnkEventItemC.a((TnkEventItemC) this.target, (TextView) this.argument, view);
                return;
            case 13:
                Nj.a((Nj) this.target, (Image) this.argument, view);
                return;
            case 14:
                FeedBackLinerLayout.b((FeedBackLinerLayout) this.target, (RadioButton) this.argument, view);
                return;
            case 15:
                ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2) this.target).b.a((String) this.argument);
                return;
            case 16:
                com.fendabex.drariria.core.offerwallv2.ui.main.a_2.c_2.b((com.fendabex.drariria.core.offerwallv2.ui.main.a_2.c_2) this.target, (com.fendabex.drariria.core.t.h_2) this.argument, view);
                return;
            case 17:
                com.fendabex.drariria.core.offerwallv2.ui.main.a_2.h_2.b((com.fendabex.drariria.core.offerwallv2.ui.main.a_2) this.target, (com.fendabex.drariria.core.t.h_2) this.argument, view);
                return;
            default:
                // Reached for any action outside 0 to 17, including negative values; here the
                // argument must be another click listener.
                LoginButton.f((LoginButton) this.target, (View.OnClickListener) this.argument, view);
                return;
        }
    }


}
