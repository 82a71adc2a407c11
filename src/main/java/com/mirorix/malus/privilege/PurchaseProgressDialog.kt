/*
 * Dialog fragment that shows a fixed progress message while a purchase runs. show() adds it at
 * most once: the isShowing flag blocks repeated calls before the fragment is attached, and a
 * lookup by its class-name tag blocks a second instance. Every dismissal path clears isShowing, so
 * a later show() can add it again.
 */
package com.mirorix.malus.privilege

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mirorix.malus.R

class PurchaseProgressDialog(private val message: String) : DialogFragment() {

    private var isShowing = false

    fun show(fragmentManager: FragmentManager) {
        // isAdded becomes true only after the transaction runs, so isShowing covers calls made
        // before then.
        if (isAdded || isShowing) {
            return
        }
        isShowing = true
        val dialogTag = PurchaseProgressDialog::class.java.simpleName
        // Another fragment under this tag counts as already showing, and the flag is cleared so
        // this instance can try again later.
        val dialog = fragmentManager.findFragmentByTag(dialogTag)
        if (dialog != null) {
            isShowing = false
            return
        }

        val transaction = fragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.add(this, dialogTag)
        // commit() throws if the host's state has already been saved.
        transaction.commit()
    }

    override fun dismiss() {
        isShowing = false
        // super.dismiss() runs only when attached, so a call before the add completes only clears
        // the flag.
        if (isAdded) {
            super.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_progress_dialog, container, false)
        // The message given to the constructor fills the title view of the inflated layout.
        contentView.findViewById<AppCompatTextView>(R.id.dialogProgressTitle).text = message
        return contentView
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closed by the user: show() may add the dialog again.
        isShowing = false
        super.onDismiss(dialog)
    }

    override fun dismissAllowingStateLoss() {
        // Resets isShowing so show() can add the dialog again, as dismiss() and onDismiss do.
        isShowing = false
        dismiss()
    }

}
