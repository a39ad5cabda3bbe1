/*
 * Wraps one ExoPlayer, built on first need, that renders into the SurfaceTexture of a TextureView
 * and forwards playback events and texture callbacks to a single delegate. Every setter that needs
 * the player builds it first. setTextureView attaches a Surface at once, or later when the texture
 * becomes available. Each texture gets a new Surface, which is detached from the player before
 * release. releasePlayer tears down the player, its Surface and the texture listener, and a later
 * setter builds a fresh player.
 */
package org.telegram.ui.Components;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import org.telegram.messenger.ApplicationLoader;

/** Plays a video into a TextureView with ExoPlayer and reports its state to a delegate. */
public class VideoPlayer implements Player.Listener, TextureView.SurfaceTextureListener {

    /**
     * When onSurfaceDestroyed returns true, the delegate keeps the texture: the Surface stays
     * attached and the TextureView does not release it.
     */
    public interface VideoPlayerDelegate {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(VideoPlayer player, Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();

        void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);

        boolean onSurfaceDestroyed(SurfaceTexture surfaceTexture);
    }

    private ExoPlayer player;
    private VideoPlayerDelegate delegate;
    private TextureView textureView;
    private Surface surface;

    /**
     * This object is registered as listener only when a player is created, so it is never added
     * twice to one player.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(ApplicationLoader.applicationContext).build();
            player.addListener(this);
        }
    }

    public void setDelegate(VideoPlayerDelegate videoPlayerDelegate) {
        delegate = videoPlayerDelegate;
    }

    public void preparePlayer(Uri uri, String type) {
        ensurePlayer();
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void setTextureView(TextureView view) {
        // Setting the same view again returns early and keeps its current Surface.
        if (textureView == view) {
            return;
        }
        ensurePlayer();
        textureView = view;
        textureView.setSurfaceTextureListener(this);
        // A texture that already exists gets no onSurfaceTextureAvailable call, so the Surface is
        // attached here; otherwise that callback attaches it later.
        if (textureView.isAvailable()) {
            setSurface(textureView.getSurfaceTexture());
        }
    }

    private void setSurface(SurfaceTexture surfaceTexture) {
        // Any earlier Surface is detached and released first, so only one Surface exists at a
        // time.
        releaseSurface();
        surface = new Surface(surfaceTexture);
        player.setVideoSurface(surface);
    }

    private void releaseSurface() {
        if (surface != null) {
            if (player != null) {
                // Detaching before release keeps the player from drawing into a released Surface.
                player.clearVideoSurface(surface);
            }
            surface.release();
            surface = null;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        ensurePlayer();
        player.setPlayWhenReady(playWhenReady);
    }

    public void setMute(boolean value) {
        ensurePlayer();
        // Mute sets volume 0; unmute sets full volume 1, not any earlier level.
        player.setVolume(value ? 0f : 1f);
    }

    public void setLooping(boolean looping) {
        ensurePlayer();
        // REPEAT_MODE_ONE repeats the current media item over and over.
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public void play() {
        ensurePlayer();
        player.play();
    }

    /** The length in milliseconds, or a negative value while it is unknown. */
    public long getDuration() {
        // 0 before a player exists or after releasePlayer.
        return player != null ? player.getDuration() : 0;
    }

    /**
     * The texture listener and field are cleared too, so a new player renders nothing until
     * setTextureView is called again.
     */
    public void releasePlayer(boolean async) {
        if (player != null) {
            releaseSurface();
            player.removeListener(this);
            player.release();
            player = null;
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Reports the current play-when-ready flag together with the new state, e.g. true with
        // STATE_BUFFERING while waiting to start.
        if (delegate != null && player != null) {
            delegate.onStateChanged(player.getPlayWhenReady(), playbackState);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        if (delegate != null) {
            delegate.onError(this, error);
        }
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (delegate != null) {
            delegate.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (delegate != null) {
            delegate.onRenderedFirstFrame();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        if (player != null) {
            setSurface(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the SurfaceTexture, so a texture
        // the delegate claims keeps its Surface. Otherwise the Surface is released, and true lets
        // the view release the texture.
        if (delegate != null && delegate.onSurfaceDestroyed(surfaceTexture)) {
            return false;
        }
        releaseSurface();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        if (delegate != null) {
            delegate.onSurfaceTextureUpdated(surfaceTexture);
        }
    }
}
