/*
 * Shows an image as a square, rounded-corner dialog whose width and height are 90% of the screen
 * width, and passes the fragment and its link to a callback when the image is tapped. create()
 * fills the image, link and callback, and showIfAbsent() then adds the fragment under its class
 * simple name as tag. onStart() sizes the window, and onViewCreated() binds the image and the
 * click handler. The showing flag blocks repeated showIfAbsent() calls until dismiss() clears it.
 */
package com.mirorix.malus.helper.launchad

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import coil.load

/**
 * Fields are set only through create(). Because they are lateinit, an instance rebuilt by the
 * system through the no-arg constructor has none of them, and it closes.
 */
class LaunchAdDialogFragment : DialogFragment() {

  private lateinit var image: Drawable
  private lateinit var link: String
  private lateinit var callback: (DialogFragment, String) -> Unit

  /**
   * Set by showIfAbsent() before the transaction commits, so a second call made before the
   * fragment is added still returns early.
   */
  private var showing = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = AppCompatImageView(requireContext())

  override fun onStart() {
    super.onStart()
    dialog?.window?.let { window ->
      val params = WindowManager.LayoutParams().apply {
        copyFrom(window.attributes)
      }
      val metrics = DisplayMetrics().apply {
        requireActivity().windowManager.defaultDisplay.getMetrics(this)
      }
      // For example, a 1080-pixel-wide display gives 972 pixels for the width and, from the next
      // line, the same 972 for the height.
      params.width = metrics.widthPixels.times(0.9).toInt()
      params.height = params.width
      window.attributes = params
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // An uninitialized callback means the instance was not built by create(), so it dismisses
    // instead of touching the other unset fields.
    if (!::callback.isInitialized) return dismiss()
    (view as ImageView).apply {
      outlineProvider = RoundOutlineProvider()
      clipToOutline = true

      load(image)
    }
    view.setOnClickListener {
      // The callback receives this fragment, so it can dismiss the dialog after handling the link.
      callback(this, link)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  // Dismisses only while the fragment is attached
  override fun dismissAllowingStateLoss() {
    if (isAdded) {
      super.dismissAllowingStateLoss()
    }
  }

  // Resets the showing flag before dismissing
  override fun dismiss() {
    showing = false
    dismissAllowingStateLoss()
  }

  // Shows the dialog unless it is already added or one with the same tag exists
  fun showIfAbsent(fragmentManager: FragmentManager) {
    if (isAdded || showing) {
      return
    }
    showing = true
    // The tag lookup skips the add if any fragment with this tag is present, but showing stays
    // true, so later calls on this instance return at once.
    if (fragmentManager.findFragmentByTag(LaunchAdDialogFragment::class.java.simpleName) == null) {
      fragmentManager.beginTransaction().apply {
        remove(this@LaunchAdDialogFragment)
        add(this@LaunchAdDialogFragment, LaunchAdDialogFragment::class.java.simpleName)
        commit()
      }
    }
  }

  private class RoundOutlineProvider: ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
      // A 12sp radius is converted to pixels, so a scaled density of 2.0 gives 24 pixels.
      outline.setRoundRect(0, 0, view.width, view.height, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, view.context.resources.displayMetrics))
    }
  }

  companion object {
    fun create(image: Drawable, link: String, callback: (DialogFragment, String) -> Unit): LaunchAdDialogFragment =
      LaunchAdDialogFragment().apply {
        this.image = image
        this.link = link
        this.callback = callback
      }
  }
}
