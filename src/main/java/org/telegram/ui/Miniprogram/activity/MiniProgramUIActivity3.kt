/*
 * A third MiniProgramActivity subclass that adds no behaviour; both lifecycle overrides only
 * delegate to the base class.
 */
package org.telegram.ui.Miniprogram.activity

import android.os.Bundle

class MiniProgramUIActivity3 : MiniProgramActivity() {

    companion object {
        const val TAG = "MiniProgramUIActivity3 "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
