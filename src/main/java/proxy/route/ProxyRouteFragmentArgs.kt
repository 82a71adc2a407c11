/*
 * Rebuilds the proxy route screen's navigation arguments from a Bundle: a missing "scene" key
 * falls back to ProxyScene.MEDIA, while a key holding null throws.
 */
package proxy.route

import android.os.Bundle
import android.os.Parcelable
import com.mirorix.malus.plugin.config.ProxyScene
import java.io.Serializable
import androidx.navigation.NavArgs

data class ProxyRouteFragmentArgs(
	val scene: ProxyScene
): NavArgs {
	companion object Factory {
		@JvmStatic
		fun fromBundle(bundle: Bundle): ProxyRouteFragmentArgs {
			// Set before reading so a Parcelable scene is unparceled with this app's class loader.
			bundle.classLoader = ProxyRouteFragmentArgs::class.java.classLoader
			val __scene : ProxyScene
			if (bundle.containsKey("scene")) {
				// Guards the cast below: ProxyScene must be Parcelable or Serializable to be
				// stored in a Bundle.
				if (!Parcelable::class.java.isAssignableFrom(ProxyScene::class.java)
					&& !Serializable::class.java.isAssignableFrom(ProxyScene::class.java)) {
					throw UnsupportedOperationException(ProxyScene::class.java.name
						+ " must implement Parcelable or Serializable or must be an Enum.")
				}
				__scene = bundle.get("scene") as ProxyScene?
					?: throw IllegalArgumentException("Argument \"scene\" is marked as non-null but was passed a null value.")
			} else {
				__scene = ProxyScene.MEDIA
			}
			return ProxyRouteFragmentArgs(__scene)
		}
	}
}
