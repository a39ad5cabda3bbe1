/*
 * Opens a wallet screen from a parent fragment: FinancialWalletActivity with the optional password
 * when BuildVars.enableFinancialWallet() is true, otherwise MyWalletActivity.
 */
package org.telegram.ui

import org.telegram.messenger.BuildVars
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.BaseFragment

object FragmentsUtils {
    fun openWalletActivity(parent: BaseFragment) {
        openWalletActivity(parent, null)
    }

    fun openWalletActivity(parent: BaseFragment, password: TLRPC.account_Password?) {
        parent.presentFragment(if (BuildVars.enableFinancialWallet()) FinancialWalletActivity().setCurrentPassword(password) else MyWalletActivity())
    }
}
