/*
 * Shows a modal progress dialog with a message, added to a fragment manager under its class's
 * simple name. showDialog and dismiss share the showPending flag. The flag blocks a second show
 * while the committed add transaction, which runs asynchronously, has not yet attached the
 * fragment. dismiss clears the flag so the same instance can be shown again.
 */
package com.mirorix.malus.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mirorix.malus.R

class ProgressDialog(
    private val message: String = ""
): DialogFragment() {
    private var showPending = false

    fun showDialog(manager: FragmentManager) {
        // isAdded stays false until the committed transaction runs, and showPending covers that
        // gap.
        if (!isAdded && !showPending) {
            // A dialog already registered under this tag, from this instance or another, also
            // stops the show.
            if (manager.findFragmentByTag(
                    ProgressDialog::class.java.simpleName
                ) == null
            ) {
                showPending = true
                manager.beginTransaction().run {
                    remove(this@ProgressDialog)
                    add(
                        this@ProgressDialog,
                        ProgressDialog::class.java.simpleName
                    )
                    commit()
                }
            }
        }
    }

    override fun dismiss() {
        showPending = false
        // Only an attached dialog is passed to the base dismiss; otherwise only the flag is reset.
        if(isAdded)
            super.dismiss()            
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One the system recreates has lost the work it showed progress for, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_progress_dialog, container, false).apply {      
            // The title view in the inflated layout shows the message given to the constructor.
            findViewById<AppCompatTextView>(R.id.dialogProgressTitle).text = message

        }

    override fun dismissAllowingStateLoss() {
        showPending = false
        // Goes through the dismiss override above, so the same attached check applies.
        this.dismiss()
    }
}
