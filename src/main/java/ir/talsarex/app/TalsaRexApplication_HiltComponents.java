/*
 * Wires the app's dependency graph into a tree of scoped components. SingletonC is the root and
 * holds app-wide bindings from AppModule, DatabaseModule and RepositoryModule. ActivityRetainedC
 * and ServiceC hang off the root. ActivityRetainedC parents ActivityC and ViewModelC; ActivityC
 * parents FragmentC and ViewC; FragmentC parents ViewWithFragmentC. Each child can see every
 * binding of its ancestors but not of its siblings. Parent and child are linked only through the
 * builder modules below, so a component becomes reachable only where its builder module is
 * installed.
 */
package ir.talsarex.app;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_RetainedActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import ir.talsarex.app.di.AppModule;
import ir.talsarex.app.ui.MainViewModel_HiltModules;
import ir.talsarex.app.ui.backup.BackupViewModel_HiltModules;
import ir.talsarex.app.ui.license.LicenseStatusViewModel_HiltModules;
import ir.talsarex.app.ui.license.LicenseViewModel_HiltModules;
import ir.talsarex.app.ui.lock.AppLockViewModel_HiltModules;
import ir.talsarex.app.ui.lock.LockSetupViewModel_HiltModules;
import ir.talsarex.app.ui.settings.RoleViewModel_HiltModules;
import ir.talsarex.core.database.di.DatabaseModule;
import ir.talsarex.core.database.di.RepositoryModule;
import ir.talsarex.feature.dashboard.DashboardViewModel_HiltModules;
import ir.talsarex.feature.fiscal.YearClosingViewModel_HiltModules;
import ir.talsarex.feature.invoice.InvoiceDetailViewModel_HiltModules;
import ir.talsarex.feature.invoice.InvoiceViewModel_HiltModules;
import ir.talsarex.feature.invoice.SaleReturnViewModel_HiltModules;
import ir.talsarex.feature.invoice.SalesListViewModel_HiltModules;
import ir.talsarex.feature.invoice.TaxRateViewModel_HiltModules;
import ir.talsarex.feature.party.PartyStatementViewModel_HiltModules;
import ir.talsarex.feature.party.PartyViewModel_HiltModules;
import ir.talsarex.feature.payment.CashCountViewModel_HiltModules;
import ir.talsarex.feature.payment.ExpenseViewModel_HiltModules;
import ir.talsarex.feature.payment.PaymentViewModel_HiltModules;
import ir.talsarex.feature.payment.TransferViewModel_HiltModules;
import ir.talsarex.feature.products.ProductsViewModel_HiltModules;
import ir.talsarex.feature.products.WastageViewModel_HiltModules;
import ir.talsarex.feature.purchase.PurchaseReturnViewModel_HiltModules;
import ir.talsarex.feature.purchase.PurchaseViewModel_HiltModules;
import ir.talsarex.feature.reports.AccountLedgerViewModel_HiltModules;
import ir.talsarex.feature.reports.ReportsViewModel_HiltModules;

import jakarta.inject.Singleton;

/**
 * Only a namespace for the nested modules and components; nothing outside reaches it except
 * through those nested types.
 */
public final class TalsaRexApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; all members are static nested types.
   */
  private TalsaRexApplication_HiltComponents() {
  }

  /**
   * Declaring subcomponents here makes ViewWithFragmentC a child of whichever component installs
   * this module, which is FragmentC. The Binds method exposes its Builder under the library's
   * generic builder type.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  static interface ViewWithFragmentCBuilderModule {
    /**
     * Lets code that asks for the generic ViewWithFragmentComponentBuilder receive this
     * component's Builder without naming the concrete class.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC is created per activity and inherits its activity
   * bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  static interface FragmentCBuilderModule {
    /**
     * Maps the library's generic fragment builder type to FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC a child of the activity rather than of a fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ViewModelC shares the retained component's bindings
   * and outlives activity recreation along with it.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  static interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created beneath the retained component of
   * its activity.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC; without it there would be no path from the root to any activity-level
   * component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services see only app-wide bindings, never activity ones.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  static interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root of the tree. It carries both the jakarta and the javax Singleton annotations because
   * Dagger only accepts scoped bindings whose scope the component declares. Bindings marked with
   * either annotation can then live here and are created once per component. The implemented
   * entry-point interfaces let callers cast this component to reach the retained and service
   * builders and to inject the application itself.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements TalsaRexApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Per-activity component. Implementing MainActivity_GeneratedInjector is what lets it inject
   * MainActivity. The entry points expose the default view-model factory and the fragment and view
   * builders to the library's managers.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The library obtains ActivityC through this builder, bound to the generic type in
    // ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each view model's BindsModule appears here and its KeyModule in ActivityRetainedC. A view
   * model added to one list and not the other will not be served by the Hilt view-model factory.
   * Every view model created here can depend on retained-scope and singleton bindings, but not on
   * activity bindings.
   */
  @Subcomponent(
      modules = {
          AccountLedgerViewModel_HiltModules.BindsModule.class,
          AppLockViewModel_HiltModules.BindsModule.class,
          BackupViewModel_HiltModules.BindsModule.class,
          CashCountViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          ExpenseViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InvoiceDetailViewModel_HiltModules.BindsModule.class,
          InvoiceViewModel_HiltModules.BindsModule.class,
          LicenseStatusViewModel_HiltModules.BindsModule.class,
          LicenseViewModel_HiltModules.BindsModule.class,
          LockSetupViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          PartyStatementViewModel_HiltModules.BindsModule.class,
          PartyViewModel_HiltModules.BindsModule.class,
          PaymentViewModel_HiltModules.BindsModule.class,
          ProductsViewModel_HiltModules.BindsModule.class,
          PurchaseReturnViewModel_HiltModules.BindsModule.class,
          PurchaseViewModel_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          RoleViewModel_HiltModules.BindsModule.class,
          SaleReturnViewModel_HiltModules.BindsModule.class,
          SalesListViewModel_HiltModules.BindsModule.class,
          TaxRateViewModel_HiltModules.BindsModule.class,
          TransferViewModel_HiltModules.BindsModule.class,
          WastageViewModel_HiltModules.BindsModule.class,
          YearClosingViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      ViewModelComponent,
      GeneratedComponent {
    // Built once per view model request by the factory exposed through
    // ViewModelFactoriesEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Lives across configuration changes of an activity. It supplies the view-model keys, the
   * retained lifecycle and the SavedStateHandle support that ViewModelC relies on. It also
   * installs the builder modules that make ActivityC and ViewModelC its children.
   */
  @Subcomponent(
      modules = {
          AccountLedgerViewModel_HiltModules.KeyModule.class,
          AppLockViewModel_HiltModules.KeyModule.class,
          BackupViewModel_HiltModules.KeyModule.class,
          CashCountViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          ExpenseViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HiltWrapper_DefaultViewModelFactories_RetainedActivityModule.class,
          InvoiceDetailViewModel_HiltModules.KeyModule.class,
          InvoiceViewModel_HiltModules.KeyModule.class,
          LicenseStatusViewModel_HiltModules.KeyModule.class,
          LicenseViewModel_HiltModules.KeyModule.class,
          LockSetupViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          PartyStatementViewModel_HiltModules.KeyModule.class,
          PartyViewModel_HiltModules.KeyModule.class,
          PaymentViewModel_HiltModules.KeyModule.class,
          ProductsViewModel_HiltModules.KeyModule.class,
          PurchaseReturnViewModel_HiltModules.KeyModule.class,
          PurchaseViewModel_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          RoleViewModel_HiltModules.KeyModule.class,
          SaleReturnViewModel_HiltModules.KeyModule.class,
          SalesListViewModel_HiltModules.KeyModule.class,
          TaxRateViewModel_HiltModules.KeyModule.class,
          TransferViewModel_HiltModules.KeyModule.class,
          WastageViewModel_HiltModules.KeyModule.class,
          YearClosingViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Reached from the root through ActivityRetainedComponentBuilderEntryPoint on SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so services receive only singleton bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules; views see activity and app bindings but not fragment ones.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Per-fragment component. Installing ViewWithFragmentCBuilderModule is what allows views inside
   * a fragment to get fragment bindings.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Adds no bindings of its own; it exists so views can resolve fragment-scope dependencies
   * through FragmentC.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
