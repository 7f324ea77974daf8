package m4

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import w4.AppSettings
import w4.LanguageConfig
import net.lorsalin.allamazing.activity.LanguageActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.SplashActivity
import java.util.Locale
import java.util.function.Consumer

class NavigationClickListener(
    @JvmField val target: AppCompatActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            //  LanguageActivity:
            0 -> {
                val languageActivity = target as LanguageActivity

                // Check whether the language changed
                val savedLanguage = AppSettings.mmkv?.decodeString("my_language", "") ?: ""
                val adapter = languageActivity.languageAdapter
                // selectedIndex must be a valid index into languages, or this throws.
                val language = adapter.languages[adapter.selectedIndex] // the language code (e.g. "es")
                val isLanguageChanged = savedLanguage != language
                if (isLanguageChanged) {
                    // Save the new language
                    AppSettings.mmkv?.encode("my_language", language)
                    // An empty code falls back to Locale.getDefault().
                    LanguageConfig.applyLocale(
                        if (TextUtils.isEmpty(language)) Locale.getDefault() else Locale(language),
                        0,
                        Consumer<Boolean> { }
                    )
                }

                // Go to the next screen
                if ((AppSettings.mmkv?.decodeInt("show_guide", 0) ?: 0) == 0) {
                    // Guide not seen yet -> open the guide
                    languageActivity.goToGuide()
                } else {
                    // Guide already seen -> open SplashActivity
                    val intent = Intent(languageActivity, SplashActivity::class.java)
                    // NEW_TASK with CLEAR_TASK discards every activity in the task, so
                    // SplashActivity becomes the only one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    languageActivity.startActivity(intent)
                    languageActivity.finish()
                }
            }
            //  PixelColoringActivity:
            else -> { // case 1
                // Any action other than 0 is treated as a like on PixelColoringActivity.
                val coloringActivity = target as PixelColoringActivity
                coloringActivity.onLike(view)
            }
        }
    }

}
