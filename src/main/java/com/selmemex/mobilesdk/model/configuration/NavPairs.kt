package com.selmemex.mobilesdk.model.configuration

/** What a details page of the manage-preferences back stack showed: its id, list type and row. */
data class NavPairs(val id: Int?, val listOf: Int?, val position: Int?)
