/*
 * Confirmation dialog that shows update notes as HTML, with confirm and cancel buttons. The intro
 * travels in the arguments bundle, while the confirm listener must be assigned in code after
 * newInstance and before show. show commits the dialog with its class name as tag, and isAttaching
 * blocks repeat calls until dismiss.
 */
package com.mirorix.malus.helper.update

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.mirorix.malus.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class UpdateDialogFragment : DialogFragment() {

    private lateinit var updateIntro: String

    private var isAttaching = false

    /**
     * Assigned before the dialog is shown; one the system recreates has none, creates no dialog
     * and closes.
     */
    internal lateinit var confirmActionListener: DialogInterface.OnClickListener

    override fun dismiss() {
        isAttaching = false
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Runs after onCreate has filled updateIntro. The cancel button has no listener and only
     * closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.update_tip_title)
            .setMessage(HtmlCompat.fromHtml(updateIntro, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null))
            .setPositiveButton(R.string.update_tip_confirm, confirmActionListener)
            .setNegativeButton(R.string.update_tip_cancel, null)
            .create()

    fun show(manager: FragmentManager) {
        if (!isAdded && !isAttaching) {
            isAttaching = true
        } else {
            return
        }
        if (manager.findFragmentByTag(UpdateDialogFragment::class.java.simpleName) != null) {
            return
        }
        // allowStateLoss lets this commit go through after the host has saved its state instead of
        // throwing.
        manager.commit(allowStateLoss = true) {
            remove(this@UpdateDialogFragment)
            add(
                this@UpdateDialogFragment,
                UpdateDialogFragment::class.java.simpleName
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intro fails here, so onCreateDialog always has text to render.
        updateIntro = arguments?.getString("intro")
            ?: throw IllegalStateException("Missing update intro")
        if (!::confirmActionListener.isInitialized) {
            // Turning showsDialog off stops onCreateDialog, which would otherwise read the unset
            // listener and throw.
            showsDialog = false
            dismiss()
        }
    }

    companion object Factory {

        /**
         * Only updateIntro is passed on, and the version and URL are not stored.
         */
        fun newInstance(updateInfo: UpdateInfo): UpdateDialogFragment = UpdateDialogFragment().apply {
            val args = Bundle().apply { putString("intro", updateInfo.updateIntro) }
            arguments = args
        }
    }
}
