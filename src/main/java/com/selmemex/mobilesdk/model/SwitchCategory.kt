package com.selmemex.mobilesdk.model

/**
 * Switch category model.
 *
 * This class represents a group for switch options in the user interface.
 *
 *  @property id the category's ID
 *  @property name the category's name
 *  @property iconResource the category's icon resource ID
 *  @property isTurned represent the switch states
 *  @property showSwitch is there a switch possibly to turn true/false
 *  @property type the switch category's type
 *  @property isCustom the switch category's switch is custom switch or not
 *  @property isLocked is the switch category locked or not
 */
data class SwitchCategory(
    val id: Int,
    val name: String?,
    val iconResource: Int,
    var isTurned: Boolean,
    val showSwitch: Boolean,
    val type: Int,
    val isCustom: Boolean = false,
    val isLocked: Boolean = false
) {

    /**
     * isTurned is mutable and part of equality, so toggling it changes equals and hashCode results
     * for an instance held in a set or as a map key.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is SwitchCategory -> id == other.id &&
                name == other.name &&
                iconResource == other.iconResource &&
                isTurned == other.isTurned &&
                showSwitch == other.showSwitch &&
                type == other.type &&
                isCustom == other.isCustom &&
                isLocked == other.isLocked
        else -> false
    }

    /**
     * Folds each field with multiplier 31 and Booleans as 1 or 0; e.g. id 2 with null name gives
     * 62 after two steps. Overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + iconResource
        result = 31 * result + (if (isTurned) 1 else 0)
        result = 31 * result + (if (showSwitch) 1 else 0)
        result = 31 * result + type
        result = 31 * result + (if (isCustom) 1 else 0)
        result = 31 * result + (if (isLocked) 1 else 0)
        return result
    }
}
