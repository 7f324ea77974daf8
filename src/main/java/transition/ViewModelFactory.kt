/*
 * Builds a ViewModel by finding an initializer whose clazz equals the requested class exactly and
 * running it with the extras. If nothing matches, it throws IllegalArgumentException.
 */
package transition

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
        vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
            modelClass: Class<T>,
            extras: MutableCreationExtras
    ): T {
        // The last initializer registered for the class wins
        var viewModel: T? = null
        initializers.forEach { initializer ->
            if (initializer.clazz == modelClass)
                // A result of the wrong type becomes null through as? and replaces any earlier
                // match.
                viewModel = initializer.initializer.invoke(extras) as? T
        }
        return viewModel
                ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }

}
