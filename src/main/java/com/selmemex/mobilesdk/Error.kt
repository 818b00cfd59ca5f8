/*
 * Carries an error message as a data class whose equality compares message text.
 */
package com.selmemex.mobilesdk

data class Error(val message: String)
