package app.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {
    private val dispatchPending = AtomicBoolean(false)
    private val observers = LinkedHashSet<Observer<in T>>()

    private val internalObserver = Observer<T> {
        // The flag is cleared atomically, so each value set through setValue reaches observers at
        // most once. A redelivery without a new setValue call is dropped.
        if (dispatchPending.compareAndSet(true, false)) {
            observers.forEach { observer -> observer.onChanged(it) }
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The observers are notified through internalObserver rather than being registered with
        // the parent.
        observers.add(observer)
        if (!hasObservers()) {
            super.observe(owner, internalObserver)
        }
    }

    override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
        // The owner that internalObserver was bound to is gone (destroyed): so are its observers.
        if (observer === internalObserver) observers.clear()
        super.removeObserver(observer)
    }

    override fun setValue(value: T?) {
        // The flag is set before dispatch so that internalObserver sees it for this value.
        dispatchPending.set(true)
        super.setValue(value)
    }
}
