package com.mirorix.malus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Material's TabLayout that also hands out the view of a tab.
 */
class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : com.google.android.material.tabs.TabLayout(context, attrs) {
    /**
     * The view of the tab at index, or null when there is no such tab.
     */
    fun getTabViewAt(index: Int): View? = getTabAt(index)?.view
}
