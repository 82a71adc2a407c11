/*
 * Ensures one headless GoogleAuthFragment is attached by tag to a host fragment's child manager
 * and forwards sign-in calls to it.
 */
package app.auth

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.login.AuthCallback

class GoogleAuthLauncher(fragment: Fragment) {
    companion object {
        private const val GOOGLE_TAG = "GoogleAuthFragment"
    }

    private fun findFragment(fmgr: FragmentManager): GoogleAuthFragment? {
        val f = fmgr.findFragmentByTag(GOOGLE_TAG)
        if (f is GoogleAuthFragment) {
            return f
        }
        return null
    }

    private fun attachFragment(mgr: FragmentManager) {
        // A fragment already found under the tag is reused instead of adding a second one.
        var frg = findFragment(mgr)
        if (frg == null) {
            frg = GoogleAuthFragment()
            // commitNow attaches synchronously, so signIn can use the fragment's context right
            // away.
            mgr.beginTransaction().add(frg, GOOGLE_TAG).commitNow()

        }
        fragment = frg
    }

    private lateinit var fragment: GoogleAuthFragment

    init {
        // Here fragment is the constructor parameter, not the lateinit property, which
        // attachFragment assigns.
        attachFragment(fragment.childFragmentManager)
    }

    fun signIn(callback: AuthCallback) {
        fragment.signIn(callback)
    }
}
