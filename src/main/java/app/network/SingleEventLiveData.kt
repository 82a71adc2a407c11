package app.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.i0_2
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData : i0_2<Any>() {
    private val dispatchPending = AtomicBoolean(false)
    private val observers = LinkedHashSet<Observer<in Any>>()

    private val internalObserver = Observer<Any> {
        // The flag is cleared atomically, so each value set through p reaches observers at most
        // once. A redelivery without a new p call is dropped.
        if (dispatchPending.compareAndSet(true, false)) {
            observers.forEach { observer -> observer.onChanged(it) }
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any>) {
        // The observers are notified through internalObserver rather than being registered with
        // the parent.
        observers.add(observer)
        if (!i()) {
            super.observe(owner, internalObserver)
        }
    }

    override fun o(observer: Observer<in Any>) {
        observers.remove(observer)
        super.o(observer)
    }

    override fun p(value: Any?) {
        // The flag is set before dispatch so that internalObserver sees it for this value.
        dispatchPending.set(true)
        super.p(value)
    }
}
