/*
 * Delegates that build a view binding on first read. The fragment delegate keeps its binding only
 * while one fragment view lives: each new view lifecycle gets an observer that clears the binding
 * on destroy, so the next read binds the new view. The holder, view and activity variants are
 * plain lazies that bind once for the owner's lifetime.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding: bound to the fragment's view on first use, dropped with that view.
 */
class ViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val factory: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // This runs on every fragment create, and each new view owner gets its own destroy
                // observer.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
                    viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    /**
     * requireView throws when read before the view exists or after it is destroyed.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: factory(thisRef.requireView()).also { binding = it }
}

fun <T : ViewBinding> Fragment.viewBinding(factory: (View) -> T) = ViewBindingDelegate(this, factory)

fun <T : ViewBinding> RecyclerView.ViewHolder.viewBinding(factory: (View) -> T) = lazy { factory(itemView) }

fun <T : ViewBinding> View.viewBinding(factory: (View) -> T) = lazy { factory(this) }

fun <T : ViewBinding> AppCompatActivity.viewBinding(inflate: (LayoutInflater) -> T) = lazy { inflate(layoutInflater) }
