package encoding

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

/**
 * Contract that launches the given [Intent] as it is and wraps the outcome in an [ActivityResult].
 */
class StartForResultContract : ResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: ComponentActivity, input: Intent): Intent {
        // The input intent is launched unchanged, so the caller builds the whole intent.
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // The result code and data pass through as they are; data may be null.
        return ActivityResult(resultCode, intent)
    }
}
