/*
 * Mirrors the session's user as LiveData and writes changes back to UserSession. The LiveData is
 * seeded on first access, and only when the session has a user.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession

class UserViewModel : ViewModel() {

    private val userData = lazy { createUserLiveData() }

    private val userLiveData get() = userData.value

    private fun createUserLiveData(): MutableLiveData<User> {
        return MutableLiveData<User>().apply {
            if (UserSession.instance.hasUser) value = UserSession.instance.requireUser()
        }
    }

    val user: LiveData<User>
        get() = userLiveData

    fun setUser(newUser: User) {
        // An equal user is skipped, so neither the session nor the observers see a repeat.
        if(newUser == userLiveData.value) return
        UserSession.instance.updateUser(newUser)
        userLiveData.postValue(newUser)
    }

}
