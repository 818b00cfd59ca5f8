/*
 * Models one expandable group for a recycler list. name and childItems go to ExpandableGroup as
 * its title and children, while the remaining fields carry notices, display flags and nested stack
 * categories.
 */
package com.selmemex.mobilesdk.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * Each instance gets its own new empty lists by default, and data-class equality and copy use all
 * eight constructor properties.
 */
data class Category(
    val name: String,
    val iconResource: Int,
    val childItems: MutableList<Description>,
    val noticeList: MutableList<ConsentNotice> = mutableListOf(),
    val isAudit: Boolean = false,
    val isExpanded: Boolean = false,
    val isStack: Boolean = false,
    val stackDetailsList: MutableList<Category> = mutableListOf()
) : ExpandableGroup<Description>(name, childItems)
