/*
 * Reports success to the caller and closes as soon as a login finishes.
 */
package org.telegram.ui;

import android.app.Activity;

/** The activity other apps open for an account action; a finished login ends it. */
public class ExternalActionActivity extends Activity {

    public void onFinishLogin() {
        setResult(RESULT_OK);
        finish();
    }
}
