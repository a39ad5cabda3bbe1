/*
 * Shows a start-up splash screen, either a server-configured ad image with a link or a bundled
 * asset image or video, and then leaves for the main screen. createView picks the mode from
 * MessagesController settings, binds views from the activity_launcher_ad layout and calls
 * countdown, which drives the skip label and leaves the screen on timeout or on a skip tap. For
 * video, the player delegate in addVideoView starts the countdown once the player is ready or has
 * failed. Tapping the ad sets splashAdLinkOpen on the messages controller, and onResume reads that
 * flag to leave when the user comes back. Back and swipe-back are refused, and onFragmentDestroy
 * stops the timer, releases the player and shows the status bar again.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.io.IOException;
import java.io.InputStream;

import org.telegram.messenger.AppChannelController;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.VideoPlayer;

public class LauncherAdActivity extends BaseFragment {
    private BackupImageView background;
    private TextView skipTextView, detailTextView;
    private FrameLayout detailLayout, splashContainer;
    AspectRatioFrameLayout aspectRatioFrameLayout;
    private VideoPlayer videoPlayer;
    private CountDownTimer countdowntimer;
    /**
     * text is the prefix put before the remaining seconds; it starts empty, so only the number
     * shows until skipping is allowed. url holds the ad jump URL the click listeners open.
     */
    private String text = "", url = "";
    private long time, videoDuration = 5;
    /**
     * Countdown length in seconds for the bundled splash; checkDefaultCountTime overwrites it
     * before use.
     */
    private int countdownTime = 5;
    private boolean showAd = false;
    private TextureView textureView = null;
    float aspectRatio;

    public void countdown(int totalTime, int canSkip) {
        // A one-element array lets the anonymous timer change the count, since captured locals
        // must be effectively final.
        final int[] remainTime = {totalTime};
        // The long multiply keeps the millisecond total from overflowing int; ticks come once per
        // second.
        countdowntimer = new CountDownTimer(totalTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the count before decrementing it. Trace for totalTime 5, canSkip 3: ticks
                // show "5", "4", "3", then "Skip 2", "Skip 1", because the third tick makes the
                // difference 3 and switches the prefix.
                skipTextView.setText(text + remainTime[0]);
                remainTime[0]--;
                if (totalTime - remainTime[0] >= canSkip) {
                    text = LocaleController.getString("Skip", R.string.Skip) + " ";
                }
               // The listener is set again on every tick, but it acts only after canSkip seconds
               // have passed (the count is already one ahead of the number on screen), when "Skip"
               // shows. Earlier taps do nothing.
               skipTextView.setOnClickListener(view -> {
                    if (totalTime - remainTime[0] > canSkip) {
                        countdowntimer.cancel();
                        if (parentLayout.checkMainActivityInStack()) {
                            finishFragment();
                        } else {
                            Bundle args = new Bundle();
                            presentFragment(new MainActivity(args), true, true);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // When MainActivity is not already in the stack, or there is no parent layout,
                // MainActivity is opened in this fragment's place; otherwise the splash just
                // closes and the screen below shows.
                if (parentLayout == null || !parentLayout.checkMainActivityInStack()) {
                    Bundle args = new Bundle();
                    presentFragment(new MainActivity(args), true, true);
                } else {
                    countdowntimer.cancel();
                    finishFragment();
                }
            }
        }.start();
    }

    @Override
    public View createView(Context context) {
        actionBar.setAddToContainer(false);
        // With a total display time of 5 and skip allowed after 3, this gives 5 + 1 - 3 = 3.
        time = getMessagesController().startPageTotalDisplayTime + 1 - getMessagesController().startPageAfterTimeShowSkip;
        fragmentView = LayoutInflater.from(context).inflate(R.layout.activity_launcher_ad,  null);
        detailLayout = fragmentView.findViewById(R.id.detailLayout);
        detailTextView = fragmentView.findViewById(R.id.detailTextView);
        skipTextView = fragmentView.findViewById(R.id.skipTextView);
        background = fragmentView.findViewById(R.id.ad_background);
        splashContainer = fragmentView.findViewById(R.id.splashContainer);
        //下面这个控制跳转到广告
        detailTextView.setText(LocaleController.getString("SkipToAd", R.string.SkipToAd));
        // The ad is shown only when the switch is on and the ad's image source exists; otherwise
        // the bundled splash is used.
        showAd = getMessagesController().startPageSwitch && getMessagesController().checkSplashAdSourceExist() ? true : false;
        if (showAd) {
            ImageLocation imageLocation = ImageLocation.getForAdBg(getMessagesController().startPageFid, getMessagesController().startPageAccessHash, getMessagesController().startPageFileSize);
            background.setImage(imageLocation, "", null, null, null);
            // The link listeners are bound only when the jump URL differs from the stored url;
            // when they match, the detail button is hidden instead.
            if (!url.equals(getMessagesController().startPageJumpUrl)) {
                url = getMessagesController().startPageJumpUrl;
                detailLayout.setOnClickListener(view -> {
                    getMessagesController().splashAdLinkOpen = true;
                    Browser.openUrl(context, url);
                });
                background.setOnClickListener(v -> {
                    getMessagesController().splashAdLinkOpen = true;
                    Browser.openUrl(context, url);
                });
            } else {
                detailLayout.setVisibility(View.INVISIBLE);
            }
            // The ad uses the server's total time and skip delay rather than countdownTime.
            countdown(getMessagesController().startPageTotalDisplayTime, getMessagesController().startPageAfterTimeShowSkip);
            // Hides the status bar for the full-screen ad; onFragmentDestroy shows it again.
            BarUtils.setStatusBarVisibility(getParentActivity(), false);
        } else {
            checkDefaultCountTime();
            String splashPath = getMessagesController().splashFileName;
            // The file name picks the bundled splash: a video played into splashContainer, or a
            // PNG drawn on the background view.
            if (splashPath.equals("splash.mp4")) {
                addVideoView(context, splashPath, splashContainer);
                splashContainer.setVisibility(View.VISIBLE);
                background.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            } else if (splashPath.equals("splash.png")) {
                AssetManager assetManager = getParentActivity().getAssets();//获得assets
                Bitmap bitmap = null;     //定义一个Bitmap对象
                try {
                    // If the asset cannot be read the IOException is dropped, bitmap stays null
                    // and the background is left unchanged, but the countdown below still runs.
                    InputStream is = assetManager.open(splashPath);                //读取图片
                    bitmap = BitmapFactory.decodeStream(is);                       //将流转化为图片
                } catch (IOException e) {
                }
                if (bitmap != null) {
                    background.setImageBitmap(bitmap);
                }
                detailLayout.setVisibility(View.GONE);
                // Skip becomes usable after 3 seconds, the same delay the video path uses.
                countdown(countdownTime, 3);
            }
        }
        return fragmentView;
    }

    private void checkDefaultCountTime()
    {
        // For the two listed source ids the splash lasts one second with no skip label; since that
        // is less than the 3-second skip delay, the screen leaves only through onFinish. Every
        // other source takes its length from BuildVars.
        switch (AppChannelController.INSTANCE.getSourceId())
        {
            case "CM4VTUD2NISLIMBZ":
            case "CZ4MO2ZYQFQ27B4O":
                countdownTime = 1;
                skipTextView.setVisibility(View.GONE);
                break;
            default:
                countdownTime = BuildVars.getSplashCountdownTime();
        }
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        // Disables the swipe gesture so the splash cannot be dragged away.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        //不允许back
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from the opened ad link: leave the splash screen
        if (getMessagesController().splashAdLinkOpen) {
            // Clearing the flag first means a later resume does not leave a second time.
            MessagesController.getInstance(currentAccount).splashAdLinkOpen = false;
            if (parentLayout.checkMainActivityInStack()) {
                finishFragment(false);
            } else {
                Bundle args = new Bundle();
                presentFragment(new MainActivity(args), true, true);
            }
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        BarUtils.setStatusBarVisibility(getParentActivity(), true);
        // Cancelling here stops onFinish from navigating after this fragment is gone.
        if (countdowntimer != null) {
            countdowntimer.cancel();
        }
        if (videoPlayer != null) {
            videoPlayer.releasePlayer(true);
        }
    }

    private void addVideoView(Context context, String fileName, FrameLayout frameLayout) {
        videoPlayer = new VideoPlayer();
        videoPlayer.setDelegate(new VideoPlayer.VideoPlayerDelegate() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                // Muting, reading the length and starting the countdown wait for STATE_READY, when
                // the player has loaded the media.
                if (playbackState == ExoPlayer.STATE_READY) {
                    videoPlayer.setMute(true);
                    videoDuration = videoPlayer.getDuration();
                    // Duration is in milliseconds and capped at 5000; an 8000 ms clip gives 5000,
                    // a 3000 ms clip stays 3000.
                    videoDuration = videoDuration <= 5000 ? videoDuration : 5000;
                    // For the video, the countdown starts only once the player is ready, so
                    // loading time does not count against the splash time; a looped replay
                    // starts no second countdown.
                    if (countdowntimer == null) {
                        countdown(countdownTime, 3);
                    }
                }
            }

            @Override
            public void onError(VideoPlayer player, Exception e) {
                // A playback error still starts the countdown, so the screen does not stay on a
                // blank container.
                if (countdowntimer == null) {
                    countdown(countdownTime, 3);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // For a 90 or 270 degree rotation the sides are swapped before the ratio is taken.
                if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                // A zero width yields 1 and avoids dividing by zero; 1080 wide by 1920 high with
                // pixel ratio 1 gives 1920 / 1080 ≈ 1.78.
                aspectRatio = width == 0 ? 1 : (height * pixelWidthHeightRatio) / width;
                if (aspectRatioFrameLayout != null) {
                    aspectRatioFrameLayout.setAspectRatio(aspectRatio);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
            }

            @Override
            public boolean onSurfaceDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        aspectRatioFrameLayout = new AspectRatioFrameLayout(context);
        // RESIZE_MODE_FILL stretches the video to fill the container.
        aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        textureView = new TextureView(context);
        aspectRatioFrameLayout.addView(textureView);
        Uri uri = Uri.parse("file:///android_asset/" + fileName);
        videoPlayer.preparePlayer(uri, "other");
        videoPlayer.setPlayWhenReady(true);
        splashContainer.addView(aspectRatioFrameLayout);
        // The texture view is already inside aspectRatioFrameLayout, which is attached to
        // splashContainer just above, so video frames render inside the splash container.
        videoPlayer.setTextureView(textureView);
        videoPlayer.setLooping(true);
        videoDuration = videoPlayer.getDuration();
        videoPlayer.play();
    }

}
