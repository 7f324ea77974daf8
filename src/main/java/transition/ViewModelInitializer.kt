package transition

import androidx.lifecycle.cardview_2

/**
 * Предоставлять функция для создания  вью модели [T] - [clazz].
 */
class ViewModelInitializer<T : cardview_2>(
        val clazz: Class<T>,
        val initializer: (CreationExtras)
        -> T
)
