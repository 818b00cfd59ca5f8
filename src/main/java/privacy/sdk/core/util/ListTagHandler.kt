package privacy.sdk.core.util

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Lists in the configuration's HTML texts, whose tags the screens rename to unordered, ordered
 * and listitem: each item on a line of its own, with a bullet or its number.
 */
class ListTagHandler : Html.TagHandler {
    private val numbers = ArrayDeque<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag) {
            "unordered" -> if (opening) numbers.addLast(null) else numbers.removeLastOrNull()
            "ordered" -> if (opening) numbers.addLast(0) else numbers.removeLastOrNull()
            "listitem" -> if (opening) {
                if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
                val number = numbers.lastOrNull()?.plus(1)
                if (number != null) numbers[numbers.size - 1] = number
                output.append("  ".repeat(maxOf(numbers.size - 1, 0))).append(number?.let { "$it. " } ?: "• ")
            } else if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
        }
    }
}
