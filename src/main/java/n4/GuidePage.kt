/*
 * Describes one guide page: animation asset, text resource id, and line count.
 */
package n4

data class GuidePage(val animRes: String, val textRes: Int, val maxLines: Int = 2)
