/*
 * Carries two nullable strings, SequenceNumber and ShardId, as plain JVM fields.
 */
package com.selmemex.mobilesdk.model

class LogResponse {
    @JvmField var SequenceNumber: String? = null
    @JvmField var ShardId: String? = null
}
