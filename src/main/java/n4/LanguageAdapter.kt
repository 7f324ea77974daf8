/*
 * Shows each language code by its own display name, or by a fixed string for the empty code, and
 * marks the row at selectedIndex with a check view. languages and selectedIndex are public fields,
 * so the chosen code is languages[selectedIndex].
 */
package n4

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import java.util.Locale
import w4.LanguageConfig

/**
 * The language list of LanguageActivity: the phone's language ("") first, then the app's languages;
 * a tap selects a row.
 */
class LanguageAdapter(private val activity: Activity) : RecyclerView.Adapter<LanguageAdapter.Holder>() {
    @JvmField
    val languages: List<String> = LanguageConfig.withEmptyFirst
    @JvmField
    var selectedIndex = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.languageName)
        val check: View = view.findViewById(R.id.languageCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false))

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val code = languages[position]
        // Each name is shown in its own language, for example Locale("de") gives "Deutsch".
        holder.name.text = if (code.isEmpty()) activity.getString(R.string.language_system)
            else Locale(code).let { it.getDisplayName(it) }
        holder.check.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val previous = selectedIndex
            // bindingAdapterPosition is read at click time, not captured at bind time, so a row
            // that has moved since binding still selects its current position.
            selectedIndex = holder.bindingAdapterPosition
            // Only the old and new rows are rebound, which moves the check; tapping the row that
            // is already selected rebinds it twice and changes nothing.
            notifyItemChanged(previous)
            notifyItemChanged(selectedIndex)
        }
    }
}
