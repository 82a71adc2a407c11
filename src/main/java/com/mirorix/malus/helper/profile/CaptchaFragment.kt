/*
 * Dialog that decodes a Base64 image, shows it, and passes the non-empty text the user types to a
 * callback along with the dialog itself. newInstance must set the captcha and callback before show
 * is called. show commits the fragment with its class name as tag. show and dismiss share the
 * isAttaching flag, so repeat show calls do nothing while a commit is pending or the dialog is
 * open.
 */
package com.mirorix.malus.helper.profile

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import coil.load
import com.mirorix.malus.R
import app.ui.binding.CaptchaDialogBinding
import viewbinding.viewBinding

/**
 * Built through newInstance; captcha and callback are plain fields, not arguments, so one the
 * system recreates has lost them and closes.
 */
class CaptchaFragment : DialogFragment() {

    private lateinit var captcha: String

    private val binding by viewBinding(CaptchaDialogBinding::bind)

    private lateinit var callback: (DialogFragment, String) -> Unit

    /**
     * True from the first accepted show until dismiss, covering the gap before the asynchronous
     * commit makes isAdded true.
     */
    private var isAttaching = false

    override fun dismiss() {
        isAttaching = false
        dismissAllowingStateLoss()
    }

    /**
     * Does nothing when the fragment was never added or is already gone, so dismiss can be called
     * before show.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        if (!isAdded && !isAttaching) {
            isAttaching = true
        } else {
            return
        }
        // Another fragment already holds the tag, so nothing is committed and isAttaching stays
        // true.
        if (manager.findFragmentByTag(CaptchaFragment::class.java.simpleName) != null) {
            return
        }
        // Without allowStateLoss this commit throws if the host has already saved its state.
        manager.commit {
            remove(this@CaptchaFragment)
            add(this@CaptchaFragment, CaptchaFragment::class.java.simpleName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_captcha, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()

        val captchaBitmap = Base64.decode(captcha, Base64.DEFAULT).run {
            BitmapFactory.decodeByteArray(this, 0, this.size)
        }

        binding.captchaImageView.load(captchaBitmap)
        binding.captchaConfirmButton.setOnClickListener {
            with(binding.captchaInputField.text.toString()) {
                if (this.isEmpty()) {
                    context?.let { ctx ->
                        Toast.makeText(ctx, R.string.invalidate_captcha, Toast.LENGTH_SHORT).show()
                    }
                    return@setOnClickListener
                }
                // The dialog stays open until the callback dismisses the fragment it receives.
                this@CaptchaFragment.callback.invoke(this@CaptchaFragment, this)
            }
        }
    }

    companion object Factory {

        fun newInstance(
            captcha: String,
            callback: (DialogFragment, String) -> Unit
        ): CaptchaFragment {
            return CaptchaFragment().also {
                it.captcha = captcha
                it.callback = callback
            }
        }
    }
}
