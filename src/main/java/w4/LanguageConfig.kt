package w4

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import java.util.Locale
import java.util.function.Consumer

object LanguageConfig {
    /**
     * The app's fixed list of languages
     */
    val languages = ArrayList(mutableListOf("en", "es", "fr", "pt", "de", "ar", "ja", "ko"))

    /**
     * The language list with the current system language first
     */
    val defaultFirst by lazy {
        // If the system language is not in the list, the fixed order is kept; a system language of
        // "fr" gives fr, en, es, pt, de, ar, ja, ko.
        val systemLanguage = Locale.getDefault().language
        var result = languages
        if (languages.contains(systemLanguage)) {
            result = ArrayList<String>().apply {
                add(systemLanguage)
                languages.forEach { if (it != systemLanguage) add(it) }
            }
        }
        result
    }

    /**
     * The language list with an empty first entry
     */
    val withEmptyFirst by lazy {
        ArrayList<String>().apply {
            // Because of this entry, every language of defaultFirst sits one index later here.
            add("") // the first language is empty
            addAll(defaultFirst)
        }
    }

    /**
     * Applies the language setting
     */
    fun applyLocale(destLocale: Locale, attempt: Int, consumer: Consumer<Boolean>) {
        val resources = Utils.getApp().resources
        val configuration = resources.configuration
        // Read before setLocale, so the checks below compare against the locale in effect when
        // this call began; each retry reads it again.
        val currentLocale = configuration.locales[0]
        configuration.setLocale(destLocale)
        SPUtils.getInstance("Utils").put("KEY_LOCALE", if (destLocale == null) "VALUE_FOLLOW_SYSTEM"
        else destLocale.language + "\$" + destLocale.country)
        Utils.getApp().resources
            .updateConfiguration(configuration, resources.displayMetrics)
        val apply = StringUtils.equals(destLocale.language, currentLocale.language) &&
                StringUtils.equals(destLocale.country, currentLocale.country)
        // Retries about every 16 ms. Starting from attempt 0 there are at most 21 checks, roughly
        // 320 ms, and then the consumer gets the last result.
        if (apply || attempt >= 20) {
            consumer.accept(apply)
        } else {
            // not applied yet, try again shortly
            Handler(Looper.getMainLooper()).postDelayed(
                ApplyLocaleTask(destLocale, attempt, consumer),
                16 // check again after one frame
            )
        }
    }
}
