package transition

import androidx.lifecycle.ViewModel

/**
 * Предоставлять функция для создания  вью модели [T] - [clazz].
 */
class ViewModelInitializer<T : ViewModel>(
        val clazz: Class<T>,
        val initializer: (CreationExtras)
        -> T
)
