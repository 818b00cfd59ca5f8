package unnamed

/** Appends "key: value" and a line break. */
fun StringBuilder.appendWithLineBreak(key: String, value: Any?): StringBuilder =
    append(key).append(": ").append(value).append('\n')
