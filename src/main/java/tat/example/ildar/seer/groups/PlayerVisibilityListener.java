/*
 * Hides a content holder's loading indicator as an ExoPlayer moves between playback states. Only
 * onPlaybackStateChanged acts: idle, ready and ended make loadingView invisible, while buffering
 * leaves it as it is. Every other Player.Listener event is received and ignored, and nothing here
 * makes the indicator visible again.
 */
package tat.example.ildar.seer.groups;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public final class PlayerVisibilityListener implements Player.Listener {
    public final Group_Open_Content_Activity.ContentAdapter.ContentHolder holder;

    public PlayerVisibilityListener(Group_Open_Content_Activity.ContentAdapter.ContentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onCues(List cues) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    /**
     * Empty: media loading in the background has no effect on the indicator; only the playback
     * state does.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        // There is no default branch, so any state value outside the four constants is ignored.
        switch (state) {
            // Idle covers a stopped player as well as a failed one, since ExoPlayer drops to idle
            // on an error, so an error also hides the indicator.
            case Player.STATE_IDLE: {
                holder.loadingView.setVisibility(View.INVISIBLE);
            }
            break;
            // Buffering does nothing: an indicator that is showing stays up while data loads, and
            // one already hidden is not shown again.
            case Player.STATE_BUFFERING: {

            }
            break;
            case Player.STATE_READY: {
                holder.loadingView.setVisibility(View.INVISIBLE);
            }
            break;
            case Player.STATE_ENDED: {
                holder.loadingView.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    /**
     * Empty: errors reach the indicator only through the idle state change.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {

    }

    @Override
    public void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException error) {

    }

    /**
     * Empty, so only onPlaybackStateChanged changes the indicator, even though this callback also
     * carries the playback state.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    /**
     * Empty: the first rendered frame does not hide the indicator; the ready state does.
     */
    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }
}
