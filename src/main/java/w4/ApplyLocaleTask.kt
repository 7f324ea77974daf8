/*
 * Runnable that calls LanguageConfig.applyLocale again with the attempt count raised by one, for
 * delayed retries.
 */
package w4

import java.util.Locale
import java.util.function.Consumer

class ApplyLocaleTask(val destLocale: Locale, val attempt: Int, val consumer: Consumer<Boolean>) :
    Runnable {
    override fun run() {
        LanguageConfig.applyLocale(destLocale, attempt + 1, consumer)
    }
}
