/*
 * Pairs a partition key with LogData, serialized by Gson under "PartitionKey" and "Data".
 */
package com.selmemex.mobilesdk.model

import com.google.gson.annotations.SerializedName

data class AuditLog(

    @SerializedName("PartitionKey")
    var partitionKey: String,

    @SerializedName("Data")
    var data: LogData

)
