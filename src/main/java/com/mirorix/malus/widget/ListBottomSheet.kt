/*
 * Shows a Material bottom sheet whose whole content is a vertical RecyclerView built in code. The
 * caller must supply a list configurator before the view is created, because onViewCreated sets
 * the layout manager and then hands the list to it. An optional cancel listener is told when the
 * sheet is cancelled.
 */
package com.mirorix.malus.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ListBottomSheet: BottomSheetDialogFragment() {
    private lateinit var listView: RecyclerView
    /**
     * Set by the caller and run once for each created view, after the vertical layout manager is
     * in place. It can fill the adapter or replace that manager.
     */
    private var listConfigurator: ((RecyclerView) -> Unit)? = null

    private var cancelListener: ((BottomSheetDialogFragment) -> Unit)? = null

    fun setCancelListener(listener: (BottomSheetDialogFragment) -> Unit) {
        cancelListener = listener
    }

    fun setListConfigurator(configurator: (RecyclerView) -> Unit) {
        this.listConfigurator = configurator
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only on cancellation, such as a back press or a tap outside, and only after the
        // base class has handled it.
        cancelListener?.invoke(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = context?.let { context ->
        RecyclerView(context).also { listView = it }
    } ?: super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IllegalArgumentException if setListConfigurator was not called before the view
        // was created.
        val configurator = requireNotNull(listConfigurator)
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        configurator(listView)
    }

    fun showFeedbackDialog(manager: FragmentManager) {
        // Shows the sheet under a fixed tag.
        super.show(manager, "FEEDBACK_DIALOG")
    }

    companion object
}
