/*
 * Wraps a list of Topic values so that equality and hashing ignore the order of the topics.
 */
package `when`

import java.util.Objects

class TopicsList(val topics: List<Topic>) {
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is TopicsList) {
            return false
        }
        // Lists of different sizes are unequal even when their sets match, for example [a, a, b]
        // against [a, b].
        if (topics.size != o.topics.size) {
            return false
        }

        // Compare two list regardless topics' order.
        return HashSet(topics) == HashSet(o.topics)
    }

    override fun hashCode(): Int {
        // Hashing the same set that equals compares keeps the hash consistent with equals.
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }

}
