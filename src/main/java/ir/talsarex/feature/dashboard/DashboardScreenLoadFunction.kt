/*
 * Wraps the view model's load call as a no-argument function value that a screen can pass as a
 * callback.
 */
package ir.talsarex.feature.dashboard

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [DashboardViewModel.load], bound to the given view model.
 */
internal class DashboardScreenLoadFunction(
  viewModel: Any,
) : FunctionReferenceImpl(0, viewModel, DashboardViewModel::class.java, "load", "load()V", 0),
    () -> Any? {
  /**
   * Passing any other object than DashboardViewModel throws ClassCastException here, not at
   * construction.
   */
  override fun invoke() {
    (receiver as DashboardViewModel).load()
  }
}
