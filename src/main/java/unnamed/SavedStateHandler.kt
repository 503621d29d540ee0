package unnamed

import android.os.Bundle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry

internal class SavedStateHandler(
    private val registry: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner
) : SavedStateRegistry.SavedStateProvider {
    private var restored = false
    private var savedState: Bundle? = null
    private val lazyHandles = lazy { viewModelStoreOwner.savedStateHandles }

    fun consumeState(key: String): Bundle? {
        performRestore()
        val handleState = savedState?.getBundle(key)
        savedState?.remove(key)
        // A null or fully consumed bundle is dropped, so saveState has no leftover entries to
        // copy.
        if (savedState?.isEmpty != false) savedState = null
        return handleState
    }

    private fun getHandles(): SavedStateHandles {
        return lazyHandles.value
    }

    fun performRestore() {
        // The registry hands out its restored state only once. The flag keeps later calls from
        // replacing it with null.
        if (restored) return
        savedState =
            registry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")
        restored = true
        getHandles()
    }

    override fun saveState(): Bundle {
        val bundle = Bundle()
        savedState?.let { bundle.putAll(it) }
        // Keep state not yet consumed, then add the current state of each handle
        getHandles().savedStateEntries.forEach { (k, entry) ->
            val state = entry.provider.saveState()
            // Providers that return the shared Bundle.EMPTY instance are left out of the saved
            // bundle.
            if (state != Bundle.EMPTY) {
                bundle.putBundle(k, state)
            }
        }
        // Clearing the flag lets the next performRestore consume from the registry again.
        restored = false
        return bundle
    }
}
