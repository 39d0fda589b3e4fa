/*
 * Hilt's base for TalsaRexApplication, written by hand in the shape Hilt's processor gives it (no
 * Gradle plugin here): builds the committed singleton component and injects the application.
 */
package ir.talsarex.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base that TalsaRexApplication extends: it holds the singleton component manager and injects the
 * application at the start of onCreate.
 */
public abstract class Hilt_TalsaRexApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier builds the singleton component with an ApplicationContextModule around this
   * application. It runs when the manager first needs the component, not when this field is
   * created.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTalsaRexApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TalsaRexApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, and the flag keeps it to a single run if onCreate is
    // entered again.
    if (!injected) {
      injected = true;
      ((TalsaRexApplication_GeneratedInjector) generatedComponent()).injectTalsaRexApplication(UnsafeCasts.<TalsaRexApplication>unsafeCast(this));
    }
    super.onCreate();
  }
}
