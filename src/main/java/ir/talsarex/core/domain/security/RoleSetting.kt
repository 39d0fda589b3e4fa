/*
 * Converts AppRole to and from its stored string by enum name; only an exact SELLER match reads as
 * seller, and everything else reads as OWNER.
 */
package ir.talsarex.core.domain.security

/**
 * The active role, persisted under one key. Defaults to [AppRole.OWNER]: an empty
 * or unrecognised stored value keeps the full owner app.
 */
object RoleSetting {
    const val KEY = "app_role"

    fun read(stored: String?): AppRole = when (stored) {
        AppRole.SELLER.name -> AppRole.SELLER
        else -> AppRole.OWNER
    }

    fun store(role: AppRole): String = role.name
}
