/*
 * A dialog whose content is built only when onCreate runs on first show, from fields that the
 * Builder writes directly. Every setter therefore has to be called before show, except
 * setBackgroundColor and setCanCancel, which also act at once. The spinner style returns early
 * with a fixed small card. Other styles stack an optional top animation, the title, the message,
 * the items, the custom view and the buttons in that order into one vertical container, then size
 * the window from the display. Item rows and buttons call their listener first and then dismiss.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RLottieImageView;

/**
 * A dialog with a title, a message or a custom view, a list of items and up to two buttons, or
 * (type ALERT_TYPE_SPINNER) a small card with a spinner. The buttons and items call their
 * listeners and then dismiss the dialog.
 */
public class AlertDialog extends Dialog {

    /**
     * progressViewStyle value that makes onCreate build only the spinner card; the Builder always
     * passes 0, which gives the full layout.
     */
    public static final int ALERT_TYPE_SPINNER = 3;

    /**
     * The rounded background shared by the whole card; setBackgroundColor recolors it in place.
     */
    protected Drawable shadowDrawable;
    private final int progressViewStyle;
    private CharSequence title;
    private CharSequence message;
    private View customView;
    private CharSequence[] items;
    private OnClickListener onClickListener;
    private CharSequence positiveButtonText;
    private OnClickListener positiveButtonListener;
    private CharSequence negativeButtonText;
    private OnClickListener negativeButtonListener;
    private OnClickListener onBackButtonListener;
    /**
     * Only takes effect when a top animation is also set.
     */
    private boolean notDrawBackgroundOnTopView;
    private int topAnimationId;
    private int topAnimationSize;
    private boolean topAnimationAutoRepeat;
    private int topBackgroundColor;
    /**
     * Read from the theme once, when the dialog object is created.
     */
    private int backgroundColor = Theme.getColor("dialogBackground");
    private boolean canCancel = true;
    /**
     * Stay null until onCreate has run, and also if their text was never set.
     */
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Only prepares the background with 10 dp corners; no views exist until onCreate.
     */
    public AlertDialog(Context context, int progressStyle) {
        super(context);
        progressViewStyle = progressStyle;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtilities.dp(10));
        background.setColor(backgroundColor);
        shadowDrawable = background;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature has to be called before any content is set, so it comes before
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This branch ignores title, message, items, custom view and buttons; it shows a 40-size
        // progress bar centered in an 86 dp square card.
        if (progressViewStyle == ALERT_TYPE_SPINNER) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setBackground(shadowDrawable);
            frameLayout.addView(new ProgressBar(getContext()), LayoutHelper.createFrame(40, 40, Gravity.CENTER));
            setContentView(frameLayout, new ViewGroup.LayoutParams(AndroidUtilities.dp(86), AndroidUtilities.dp(86)));
            setCancelable(canCancel);
            return;
        }
        LinearLayout containerView = new LinearLayout(getContext());
        containerView.setOrientation(LinearLayout.VERTICAL);
        // When both the flag and an animation are set, the card background is inset 122 dp from
        // the top. The rounded card then starts below the 122-tall top view, and the top view's
        // own colored background shows in that space.
        if (!notDrawBackgroundOnTopView || topAnimationId == 0) {
            containerView.setBackground(shadowDrawable);
        } else {
            containerView.setBackground(new InsetDrawable(shadowDrawable, 0, AndroidUtilities.dp(122), 0, 0));
        }
        if (topAnimationId != 0) {
            FrameLayout topView = new FrameLayout(getContext());
            GradientDrawable topBackground = new GradientDrawable();
            float r = AndroidUtilities.dp(10);
            // Radii come in pairs in the order top-left, top-right, bottom-right, bottom-left, so
            // only the two top corners are rounded and they match the card.
            topBackground.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            topBackground.setColor(topBackgroundColor);
            topView.setBackground(topBackground);
            RLottieImageView imageView = new RLottieImageView(getContext());
            imageView.setAutoRepeat(topAnimationAutoRepeat);
            imageView.setAnimation(topAnimationId, topAnimationSize, topAnimationSize);
            imageView.playAnimation();
            topView.addView(imageView, LayoutHelper.createFrame(topAnimationSize, topAnimationSize, Gravity.CENTER));
            containerView.addView(topView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 122));
        }
        if (title != null) {
            TextView titleTextView = new TextView(getContext());
            titleTextView.setText(title);
            titleTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            titleTextView.setTypeface(null, android.graphics.Typeface.BOLD);
            // The bottom margin is 2 when more content follows the title and 8 when the title
            // stands alone.
            containerView.addView(titleTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 24, 19, 24, message != null || customView != null || items != null ? 2 : 8));
        }
        if (message != null) {
            TextView messageTextView = new TextView(getContext());
            messageTextView.setText(message);
            messageTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            messageTextView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            // A long message scrolls inside the dialog, and LinkMovementMethod makes links in it
            // clickable.
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(messageTextView);
            // The top margin is 19 when there is no title above and 8 below a title.
            containerView.addView(scrollView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 24, title == null ? 19 : 8, 24, 8));
        }
        if (items != null) {
            for (int a = 0; a < items.length; a++) {
                // Null entries get no row, but which keeps the array index; with items {"A", null,
                // "C"} a tap on "C" reports 2.
                if (items[a] == null) {
                    continue;
                }
                final int which = a;
                TextView cell = new TextView(getContext());
                cell.setText(items[a]);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                cell.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
                cell.setGravity(Gravity.CENTER_VERTICAL);
                cell.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), 0);
                cell.setBackground(Theme.createSelectorDrawable(0x1a000000, 2));
                cell.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(this, which);
                    }
                    dismiss();
                });
                containerView.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
            }
        }
        if (customView != null) {
            // A view can have only one parent, and addView throws if it still has one, so the
            // custom view is detached first.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            containerView.addView(customView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
        if (positiveButtonText != null || negativeButtonText != null) {
            LinearLayout buttonsLayout = new LinearLayout(getContext());
            buttonsLayout.setGravity(Gravity.RIGHT);
            // The negative button is added first, so with right gravity the positive button ends
            // up rightmost; a button whose text is null is never created.
            negativeButton = createButton(negativeButtonText, negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
            positiveButton = createButton(positiveButtonText, positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
            if (negativeButton != null) {
                buttonsLayout.addView(negativeButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 36, 0, 0, 8, 0));
            }
            if (positiveButton != null) {
                buttonsLayout.addView(positiveButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 36));
            }
            containerView.addView(buttonsLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16, 8, 16, 8));
        }
        setContentView(containerView);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the smaller display side minus 48 dp. On a 1080 by 2340 display where 48 dp
        // is 144 pixels, that gives 936 pixels. A result of 0 or less falls back to MATCH_PARENT.
        params.width = Math.min(AndroidUtilities.displaySize.x, AndroidUtilities.displaySize.y) - AndroidUtilities.dp(48);
        if (params.width <= 0) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(params);
        // Applies the latest canCancel value, because setCanCancel may have been called before the
        // dialog was created.
        setCancelable(canCancel);
    }

    /**
     * Null text yields no button. Empty text is kept as is; any other text is converted to an
     * uppercase String, which drops any styling spans it carried.
     */
    private TextView createButton(CharSequence text, OnClickListener listener, int which) {
        if (text == null) {
            return null;
        }
        TextView button = new TextView(getContext());
        button.setText(TextUtils.isEmpty(text) ? text : text.toString().toUpperCase());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setTextColor(Theme.getColor("dialogTextBlue"));
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(AndroidUtilities.dp(64));
        button.setPadding(AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10), 0);
        button.setBackground(Theme.createSelectorDrawable(0x1a000000, 2));
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
        return button;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    /** The button for BUTTON_POSITIVE or BUTTON_NEGATIVE, once the dialog is shown. */
    public View getButton(int type) {
        // Any type other than these two returns null.
        return type == DialogInterface.BUTTON_POSITIVE ? positiveButton : type == DialogInterface.BUTTON_NEGATIVE ? negativeButton : null;
    }

    /**
     * Recoloring the shared drawable takes effect whether the dialog is already showing or not.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        if (shadowDrawable instanceof GradientDrawable) {
            ((GradientDrawable) shadowDrawable).setColor(color);
        }
    }

    /**
     * Stores the value for onCreate and applies it immediately as well.
     */
    public void setCanCancel(boolean value) {
        canCancel = value;
        setCancelable(value);
    }

    @Override
    public void onBackPressed() {
        // With a back listener set, it receives BUTTON_NEGATIVE and the dialog is dismissed even
        // when it is not cancelable.
        if (onBackButtonListener != null) {
            onBackButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Every setter writes into the same dialog instance, so create and show return that one object
     * and repeated calls configure it again.
     */
    public static class Builder {

        private final AlertDialog alertDialog;

        public Builder(Context context) {
            alertDialog = new AlertDialog(context, 0);
        }

        public Builder setTitle(CharSequence title) {
            alertDialog.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertDialog.message = message;
            return this;
        }

        public Builder setView(View view) {
            alertDialog.customView = view;
            return this;
        }

        public Builder setItems(CharSequence[] items, OnClickListener onClickListener) {
            alertDialog.items = items;
            alertDialog.onClickListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            alertDialog.positiveButtonText = text;
            alertDialog.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            alertDialog.negativeButtonText = text;
            alertDialog.negativeButtonListener = listener;
            return this;
        }

        public Builder setOnBackButtonListener(OnClickListener listener) {
            alertDialog.onBackButtonListener = listener;
            return this;
        }

        public Builder notDrawBackgroundOnTopView(boolean value) {
            alertDialog.notDrawBackgroundOnTopView = value;
            return this;
        }

        /**
         * size is used both for the animation's render size and for its view's frame, and
         * backgroundColor fills the top view behind the animation.
         */
        public Builder setTopAnimation(int resId, int size, boolean autoRepeat, int backgroundColor) {
            alertDialog.topAnimationId = resId;
            alertDialog.topAnimationSize = size;
            alertDialog.topAnimationAutoRepeat = autoRepeat;
            alertDialog.topBackgroundColor = backgroundColor;
            return this;
        }

        public AlertDialog create() {
            return alertDialog;
        }

        /**
         * The first show runs onCreate, which builds the views from everything set so far.
         */
        public AlertDialog show() {
            alertDialog.show();
            return alertDialog;
        }
    }
}
