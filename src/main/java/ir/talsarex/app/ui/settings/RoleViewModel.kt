/*
 * Reads the stored app role once when created and exposes it as read-only state. Selecting a role
 * updates that state first, then saves it in the background under the same key it was read from.
 */
package ir.talsarex.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.security.AppRole
import ir.talsarex.core.domain.security.RoleSetting

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

public class RoleViewModel @Inject constructor(
  private val appMetaRepository: AppMetaRepository,
) : ViewModel() {
  private val _state: MutableStateFlow<RoleUiState> = MutableStateFlow(RoleUiState())

  public val state: StateFlow<RoleUiState> = _state.asStateFlow()

  init {
    viewModelScope.launch {
      val role = RoleSetting.read(appMetaRepository.value("app_role"))
      // Until this runs, loading stays true and role holds the default owner value.
      _state.update { it.copy(loading = false, role = role) }
    }
  }

  public fun select(role: AppRole) {
    // The state changes before the write is launched, so the screen shows the choice without
    // waiting for storage.
    _state.update { it.copy(role = role) }
    viewModelScope.launch {
      appMetaRepository.put("app_role", RoleSetting.store(role))
    }
  }
}
