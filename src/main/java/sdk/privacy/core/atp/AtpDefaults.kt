package sdk.privacy.core.atp

/** The purposes that the ATP consent needs: storing and reading on the device, and ads. */
class AtpDefaults {
    val requiredPurposes = setOf(1, 3, 4)
}
