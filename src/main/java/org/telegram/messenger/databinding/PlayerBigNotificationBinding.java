/*
 * Binds the player_big_notification layout, rooted in a LinearLayout, to ten typed, final
 * references: six image views, three text views and one progress bar. inflate turns the layout
 * into views and passes the root to bind. bind resolves all ten IDs in order and throws on the
 * first missing one, so an instance exists only with every reference non-null.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

/**
 * Holds the same player_ IDs as PlayerSmallNotificationBinding plus playerAlbumTitle, on a
 * LinearLayout root instead of a RelativeLayout.
 */
public final class PlayerBigNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerAlbumArt;

  @NonNull
  public final TextView playerAlbumTitle;

  @NonNull
  public final TextView playerAuthorName;

  @NonNull
  public final ImageView playerClose;

  @NonNull
  public final ImageView playerNext;

  @NonNull
  public final ImageView playerPause;

  @NonNull
  public final ImageView playerPlay;

  @NonNull
  public final ImageView playerPrevious;

  @NonNull
  public final ProgressBar playerProgressBar;

  @NonNull
  public final TextView playerSongName;

  /**
   * Private; only bind reaches it, and only after every lookup has succeeded.
   */
  private PlayerBigNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playerAlbumArt, @NonNull TextView playerAlbumTitle,
      @NonNull TextView playerAuthorName, @NonNull ImageView playerClose,
      @NonNull ImageView playerNext, @NonNull ImageView playerPause,
      @NonNull ImageView playerPlay, @NonNull ImageView playerPrevious,
      @NonNull ProgressBar playerProgressBar, @NonNull TextView playerSongName) {
    this.rootView = rootView;
    this.playerAlbumArt = playerAlbumArt;
    this.playerAlbumTitle = playerAlbumTitle;
    this.playerAuthorName = playerAuthorName;
    this.playerClose = playerClose;
    this.playerNext = playerNext;
    this.playerPause = playerPause;
    this.playerPlay = playerPlay;
    this.playerPrevious = playerPrevious;
    this.playerProgressBar = playerProgressBar;
    this.playerSongName = playerSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBigNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout_ attributes are not applied and the
    // caller places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBigNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.player_big_notification, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing ID throws with the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static PlayerBigNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out with id holding the ID just tried; success returns inside the
    // block, so the lines after it handle only the failure case.
    missingId: {
      id = R.id.player_album_art;
      // findChildViewById searches below rootView and never matches rootView itself.
      ImageView playerAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (playerAlbumArt == null) {
        break missingId;
      }

      id = R.id.player_album_title;
      TextView playerAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerAlbumTitle == null) {
        break missingId;
      }

      id = R.id.player_author_name;
      TextView playerAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (playerAuthorName == null) {
        break missingId;
      }

      id = R.id.player_close;
      ImageView playerClose = ViewBindings.findChildViewById(rootView, id);
      if (playerClose == null) {
        break missingId;
      }

      id = R.id.player_next;
      ImageView playerNext = ViewBindings.findChildViewById(rootView, id);
      if (playerNext == null) {
        break missingId;
      }

      id = R.id.player_pause;
      ImageView playerPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPause == null) {
        break missingId;
      }

      id = R.id.player_play;
      ImageView playerPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_previous;
      ImageView playerPrevious = ViewBindings.findChildViewById(rootView, id);
      if (playerPrevious == null) {
        break missingId;
      }

      id = R.id.player_progress_bar;
      // A view with this ID but of another class throws ClassCastException at this assignment
      // instead of breaking out of the block.
      ProgressBar playerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (playerProgressBar == null) {
        break missingId;
      }

      id = R.id.player_song_name;
      TextView playerSongName = ViewBindings.findChildViewById(rootView, id);
      if (playerSongName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all ten lookups have succeeded.
      return new PlayerBigNotificationBinding((LinearLayout) rootView, playerAlbumArt,
          playerAlbumTitle, playerAuthorName, playerClose, playerNext, playerPause, playerPlay,
          playerPrevious, playerProgressBar, playerSongName);
    }
    // Example: if player_album_art through player_author_name are found but player_close is
    // absent, id is R.id.player_close and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
