/*
 * Creates Bulletin cards for a fragment and picks their container once, at construction. Error
 * bulletins and simple bulletins differ only in background colour.
 */
package org.telegram.ui.Components;

import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

/** Makes the bulletins a screen shows at its bottom. */
public final class BulletinFactory {

    private final FrameLayout containerLayout;

    public static BulletinFactory of(BaseFragment fragment) {
        return new BulletinFactory(fragment);
    }

    private BulletinFactory(BaseFragment fragment) {
        View view = fragment.getFragmentView();
        // Bulletins add themselves with FrameLayout params, so the fragment view is used only when
        // it is a FrameLayout; otherwise the fragment's layout container is used.
        containerLayout = view instanceof FrameLayout ? (FrameLayout) view : fragment.getLayoutContainer();
    }

    public Bulletin createErrorBulletin(CharSequence errorMessage) {
        return new Bulletin(containerLayout, errorMessage, 0xeee0413a);
    }

    private Bulletin createSimpleBulletin(CharSequence text) {
        return new Bulletin(containerLayout, text, 0xee262626);
    }

    public static Bulletin createSaveToGalleryBulletin(BaseFragment fragment, boolean video, Theme.ResourcesProvider resourcesProvider) {
        // Only the text depends on video; both kinds use the simple dark card.
        String text = video ? LocaleController.getString("VideoSavedHint", R.string.VideoSavedHint) : LocaleController.getString("PhotoSavedHint", R.string.PhotoSavedHint);
        return of(fragment).createSimpleBulletin(text);
    }
}
