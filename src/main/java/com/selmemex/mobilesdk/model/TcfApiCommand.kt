package com.selmemex.mobilesdk.model

/**
 * The supported commands from the client side.
 *
 * @property commandName the command name (ex: getTCData)
 */

enum class TcfApiCommand(val commandName: String) {
    /**
     * commandName holds the camel-case string clients send, not the constant name.
     */
    GET_TC_DATA("getTCData"),
    PING("ping"),
    ADD_EVENT_LISTENER("addEventListener"),
    REMOVE_EVENT_LISTENER("removeEventListener"),
}
