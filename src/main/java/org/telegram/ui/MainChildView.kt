/*
 * Wraps one MainChildBaseFragment in its own ActionBarLayout. On construction it creates the
 * fragment, puts it on a fresh empty stack and shows it, so callers need not add it again.
 */
package org.telegram.ui

import android.content.Context
import java.util.ArrayList
import org.telegram.ui.ActionBar.ActionBarLayout
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.MainChildBaseFragment

/**
 * @description: 跟fragment 对应的 view，已经把这个view add 到了 list中 不需要再次调用add了
 */
class MainChildView(
    val parentFragment: BaseFragment,
    val childFragment: MainChildBaseFragment,
    context: Context
) :
    ActionBarLayout(context) {

    init {
        init(ArrayList())
        childFragment.onFragmentCreate()
        addFragmentToStack(childFragment)
        showLastFragment()
        showFragment(0)
    }
}
