/*
 * The role screen's state, which starts out loading with the owner role.
 */
package ir.talsarex.app.ui.settings

import ir.talsarex.core.domain.security.AppRole

public data class RoleUiState(
  public val loading: Boolean = true,
  public val role: AppRole = AppRole.OWNER,
)
