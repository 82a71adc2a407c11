/*
 * Entry screen that applies LocaleWrapper to the base context before the framework attaches it,
 * pads its window by the system-bar insets, and on a successful login stores the user in the
 * shared UserSession and replaces the whole task with MainActivity.
 */
package com.mirorix.malus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.AdManager
import app.auth.AuthAware
import app.locale.LocaleWrapper
import app.login.LoginCallback
import com.mirorix.malus.payment.PaymentFacade
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession

class EntranceActivity : AppCompatActivity() , LoginCallback, AuthAware {
    override fun attachBaseContext(newBase: Context?) {
        // LocaleWrapper.attach runs only when the context is non-null, and super still receives
        // the original newBase in either case.
        newBase?.let {
            LocaleWrapper.attach(it)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener pads the decor view by the system bars and returns CONSUMED, so the insets
        // are not passed further down the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
        setContentView(R.layout.activity_entrance)
        PaymentFacade.release()
        AdManager.prefetch()

    }

    override fun onLoginSuccess(user: User) {
        // The user is stored before navigating, so the session already holds it when MainActivity
        // starts.
        UserSession.instance.setUser(user)
        navigateToMain()
    }

    override fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so Back
        // from MainActivity cannot return to this screen; finish() also ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }
}
