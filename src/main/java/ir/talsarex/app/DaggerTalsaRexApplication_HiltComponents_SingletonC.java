/*
 * Builds and wires the application's object graph for Hilt: a root singleton component creates the
 * Room database, its DAOs, the repositories, and the backup and license objects. Child components
 * created through builders pass those objects on to activities, fragments, views, services and
 * ViewModels. The root ComponentImpl is made once through Builder with an
 * ApplicationContextModule. ActivityRetainedCImpl, ActivityCImpl, FragmentCImpl and ViewModelCImpl
 * are each made by a builder that their parent hands out, and every child keeps references to its
 * ancestors so it can reach their providers. Objects are produced on demand by SwitchingProvider
 * instances that pick a constructor by an integer id, and most root objects are wrapped in
 * DoubleCheck so each exists once per root.
 */
package ir.talsarex.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.talsarex.app.backup.ExitBackupRunnerImpl;
import ir.talsarex.app.license.LicenseApi;
import ir.talsarex.app.license.LicenseRepository;
import ir.talsarex.app.license.LicenseSessionGuard;
import ir.talsarex.app.ui.MainViewModel;
import ir.talsarex.app.ui.MainViewModel_HiltModules;
import ir.talsarex.app.ui.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.app.ui.backup.BackupViewModel;
import ir.talsarex.app.ui.backup.BackupViewModel_HiltModules;
import ir.talsarex.app.ui.backup.BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.backup.BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.app.ui.license.LicenseStatusViewModel;
import ir.talsarex.app.ui.license.LicenseStatusViewModel_HiltModules;
import ir.talsarex.app.ui.license.LicenseStatusViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.license.LicenseStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.app.ui.license.LicenseViewModel;
import ir.talsarex.app.ui.license.LicenseViewModel_HiltModules;
import ir.talsarex.app.ui.license.LicenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.license.LicenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.app.ui.lock.AppLockViewModel;
import ir.talsarex.app.ui.lock.AppLockViewModel_HiltModules;
import ir.talsarex.app.ui.lock.AppLockViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.lock.AppLockViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.app.ui.lock.LockSetupViewModel;
import ir.talsarex.app.ui.lock.LockSetupViewModel_HiltModules;
import ir.talsarex.app.ui.lock.LockSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.lock.LockSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.app.ui.settings.RoleViewModel;
import ir.talsarex.app.ui.settings.RoleViewModel_HiltModules;
import ir.talsarex.app.ui.settings.RoleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.app.ui.settings.RoleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.AppMetaDao;
import ir.talsarex.core.database.BackupRecordDao;
import ir.talsarex.core.database.CashCountDao;
import ir.talsarex.core.database.ExpenseDao;
import ir.talsarex.core.database.FiscalPeriodDao;
import ir.talsarex.core.database.InvoiceDao;
import ir.talsarex.core.database.JournalDao;
import ir.talsarex.core.database.MoneyTransferDao;
import ir.talsarex.core.database.PartyDao;
import ir.talsarex.core.database.PaymentDao;
import ir.talsarex.core.database.ProductDao;
import ir.talsarex.core.database.PurchaseDao;
import ir.talsarex.core.database.PurchaseDraftDao;
import ir.talsarex.core.database.RoomAppMetaRepository;
import ir.talsarex.core.database.RoomBackupRepository;
import ir.talsarex.core.database.RoomCashCountRepository;
import ir.talsarex.core.database.RoomExpenseRepository;
import ir.talsarex.core.database.RoomFiscalPeriodRepository;
import ir.talsarex.core.database.RoomInvoiceRepository;
import ir.talsarex.core.database.RoomJournalRepository;
import ir.talsarex.core.database.RoomMoneyTransferRepository;
import ir.talsarex.core.database.RoomPartyRepository;
import ir.talsarex.core.database.RoomPaymentRepository;
import ir.talsarex.core.database.RoomProductRepository;
import ir.talsarex.core.database.RoomPurchaseDraftRepository;
import ir.talsarex.core.database.RoomPurchaseRepository;
import ir.talsarex.core.database.RoomReportRepository;
import ir.talsarex.core.database.RoomSaleReturnRepository;
import ir.talsarex.core.database.RoomSalesDraftRepository;
import ir.talsarex.core.database.RoomTaxRateRepository;
import ir.talsarex.core.database.RoomWastageRepository;
import ir.talsarex.core.database.SaleReturnDao;
import ir.talsarex.core.database.SalesDraftDao;
import ir.talsarex.core.database.StockMovementDao;
import ir.talsarex.core.database.TaxRateDao;
import ir.talsarex.core.database.WastageDao;
import ir.talsarex.core.database.backup.DatabaseBackup;
import ir.talsarex.core.database.di.DatabaseModule_ProvideAppMetaDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideBackupRecordDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideCashCountDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideDatabaseFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideExpenseDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideFiscalPeriodDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideInvoiceDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideJournalDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideMoneyTransferDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvidePartyDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvidePaymentDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideProductDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvidePurchaseDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvidePurchaseDraftDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideSaleReturnDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideSalesDraftDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideStockMovementDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideTaxRateDaoFactory;
import ir.talsarex.core.database.di.DatabaseModule_ProvideWastageDaoFactory;
import ir.talsarex.core.domain.invoice.SalesDraftRepository;
import ir.talsarex.core.domain.purchase.PurchaseDraftRepository;
import ir.talsarex.core.domain.repository.AppMetaRepository;
import ir.talsarex.core.domain.repository.BackupRepository;
import ir.talsarex.core.domain.repository.CashCountRepository;
import ir.talsarex.core.domain.repository.ExpenseRepository;
import ir.talsarex.core.domain.repository.FiscalPeriodRepository;
import ir.talsarex.core.domain.repository.InvoiceRepository;
import ir.talsarex.core.domain.repository.JournalRepository;
import ir.talsarex.core.domain.repository.MoneyTransferRepository;
import ir.talsarex.core.domain.repository.PartyRepository;
import ir.talsarex.core.domain.repository.PaymentRepository;
import ir.talsarex.core.domain.repository.ProductRepository;
import ir.talsarex.core.domain.repository.PurchaseRepository;
import ir.talsarex.core.domain.repository.ReportRepository;
import ir.talsarex.core.domain.repository.SaleReturnRepository;
import ir.talsarex.core.domain.repository.WastageRepository;
import ir.talsarex.core.domain.tax.TaxRateRepository;
import ir.talsarex.feature.dashboard.DashboardViewModel;
import ir.talsarex.feature.dashboard.DashboardViewModel_HiltModules;
import ir.talsarex.feature.dashboard.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.dashboard.DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.fiscal.YearClosingViewModel;
import ir.talsarex.feature.fiscal.YearClosingViewModel_HiltModules;
import ir.talsarex.feature.fiscal.YearClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.fiscal.YearClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.invoice.InvoiceDetailViewModel;
import ir.talsarex.feature.invoice.InvoiceDetailViewModel_HiltModules;
import ir.talsarex.feature.invoice.InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.invoice.InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.invoice.InvoiceViewModel;
import ir.talsarex.feature.invoice.InvoiceViewModel_HiltModules;
import ir.talsarex.feature.invoice.InvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.invoice.InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.invoice.SaleReturnViewModel;
import ir.talsarex.feature.invoice.SaleReturnViewModel_HiltModules;
import ir.talsarex.feature.invoice.SaleReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.invoice.SaleReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.invoice.SalesListViewModel;
import ir.talsarex.feature.invoice.SalesListViewModel_HiltModules;
import ir.talsarex.feature.invoice.SalesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.invoice.SalesListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.invoice.TaxRateViewModel;
import ir.talsarex.feature.invoice.TaxRateViewModel_HiltModules;
import ir.talsarex.feature.invoice.TaxRateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.invoice.TaxRateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.party.PartyStatementViewModel;
import ir.talsarex.feature.party.PartyStatementViewModel_HiltModules;
import ir.talsarex.feature.party.PartyStatementViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.party.PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.party.PartyViewModel;
import ir.talsarex.feature.party.PartyViewModel_HiltModules;
import ir.talsarex.feature.party.PartyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.party.PartyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.payment.CashCountViewModel;
import ir.talsarex.feature.payment.CashCountViewModel_HiltModules;
import ir.talsarex.feature.payment.CashCountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.payment.CashCountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.payment.ExpenseViewModel;
import ir.talsarex.feature.payment.ExpenseViewModel_HiltModules;
import ir.talsarex.feature.payment.ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.payment.ExpenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.payment.PaymentViewModel;
import ir.talsarex.feature.payment.PaymentViewModel_HiltModules;
import ir.talsarex.feature.payment.PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.payment.PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.payment.TransferViewModel;
import ir.talsarex.feature.payment.TransferViewModel_HiltModules;
import ir.talsarex.feature.payment.TransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.payment.TransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.products.ProductsViewModel;
import ir.talsarex.feature.products.ProductsViewModel_HiltModules;
import ir.talsarex.feature.products.ProductsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.products.ProductsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.products.WastageViewModel;
import ir.talsarex.feature.products.WastageViewModel_HiltModules;
import ir.talsarex.feature.products.WastageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.products.WastageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.purchase.PurchaseReturnViewModel;
import ir.talsarex.feature.purchase.PurchaseReturnViewModel_HiltModules;
import ir.talsarex.feature.purchase.PurchaseReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.purchase.PurchaseReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.purchase.PurchaseViewModel;
import ir.talsarex.feature.purchase.PurchaseViewModel_HiltModules;
import ir.talsarex.feature.purchase.PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.purchase.PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.reports.AccountLedgerViewModel;
import ir.talsarex.feature.reports.AccountLedgerViewModel_HiltModules;
import ir.talsarex.feature.reports.AccountLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.reports.AccountLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ir.talsarex.feature.reports.ReportsViewModel;
import ir.talsarex.feature.reports.ReportsViewModel_HiltModules;
import ir.talsarex.feature.reports.ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ir.talsarex.feature.reports.ReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Holds every component implementation and builder as a nested class. The private constructor
 * stops outside code from creating this holder, so the only way in is builder().
 */
public final class DaggerTalsaRexApplication_HiltComponents_SingletonC {
  private DaggerTalsaRexApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call. Nothing is shared between two builders until build()
   * creates a ComponentImpl.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single input the root component needs. Each build() call returns a separate
   * ComponentImpl with its own DoubleCheck providers. Two roots would therefore each call
   * provideDatabase and keep their own singletons, and they would not see each other's cached
   * repositories.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException right here on a null module. The mistake then
      // surfaces at the setter call rather than later inside build() or on the first database
      // access.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public TalsaRexApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule(...) was never called. This
      // module is the only source of the Context used for the database, DatabaseBackup,
      // RoomBackupRepository and BackupViewModel, so the root cannot be made without it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new ComponentImpl(applicationContextModule);
    }
  }

  /**
   * Builds a view component whose parent is a fragment. It carries all four ancestors, from the
   * root down to the fragment, so the built component keeps a path to providers at every level
   * above it.
   */
  private static final class ViewWithFragmentCBuilder implements TalsaRexApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // The view is the only value the caller supplies. A null is rejected here, and a missing
      // call is caught in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.ViewWithFragmentC build() {
      // Fails with IllegalStateException if view(...) was never called, even though the four
      // parent references are already set from the constructor.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(componentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component whose parent is the activity rather than a fragment. It has the same
   * checks as the fragment-view builder but carries only three ancestors.
   */
  private static final class ViewCBuilder implements TalsaRexApplication_HiltComponents.ViewC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(componentImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Collects the inputs for one ViewModel creation. Both savedStateHandle and viewModelLifecycle
   * must be set before build(), or it throws IllegalStateException. The parents are only the root
   * and the retained component, not the activity, so ViewModels cannot reach activity-level
   * objects.
   */
  private static final class ViewModelCBuilder implements TalsaRexApplication_HiltComponents.ViewModelC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle stored here becomes ViewModelCImpl.savedStateHandle, which is passed to the
      // ViewModels whose constructors take one.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.ViewModelC build() {
      // Both requirements are checked in this order, so a builder with neither value set reports
      // the missing SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(componentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds the per-activity component under a given retained component. The activity itself must
   * be supplied before build().
   */
  private static final class ActivityCBuilder implements TalsaRexApplication_HiltComponents.ActivityC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(componentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component under an activity component. It passes along the root, retained
   * and activity references so fragment views can later reach them too.
   */
  private static final class FragmentCBuilder implements TalsaRexApplication_HiltComponents.FragmentC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(componentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a service component directly under the root. A service has no activity, so the
   * retained, activity and fragment levels are skipped and only root singletons are reachable.
   */
  private static final class ServiceCBuilder implements TalsaRexApplication_HiltComponents.ServiceC.Builder {
    private final ComponentImpl componentImpl;

    private Service service;

    private ServiceCBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(componentImpl, service);
    }
  }

  /**
   * View component under a fragment. It keeps references to its four ancestors and declares no
   * bindings or injection methods of its own here, so anything a view receives must come from
   * those parents.
   */
  private static final class ViewWithFragmentCImpl extends TalsaRexApplication_HiltComponents.ViewWithFragmentC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * View component under an activity. It holds only the root, retained and activity references and
   * adds no bindings of its own.
   */
  private static final class ViewCImpl extends TalsaRexApplication_HiltComponents.ViewC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Per-activity component. It injects MainActivity, supplies the pieces Hilt's default ViewModel
   * factory needs (the known ViewModel keys and a ViewModel component builder), and hands out
   * fragment and view builders that carry this instance as their parent.
   */
  private static final class ActivityCImpl extends TalsaRexApplication_HiltComponents.ActivityC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Delegates to injectMainActivity2, which fills the injected fields and returns the same
     * instance.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call makes a new factory from a freshly built key map and a new ViewModelCBuilder.
      // The builder is bound to the retained component rather than to this activity, so ViewModels
      // are built under the retained scope and share the root's repositories.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(componentImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Builds a new map on every call. LazyClassKeyMap lets callers look entries up by Class
      // while the underlying map is keyed by class-name strings.
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfObjectAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder tied to the same root and retained component. It is the same pairing
      // used inside getHiltInternalFactoryFactory.
      return new ViewModelCBuilder(componentImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment component gets this activity as its parent, so every fragment in the
      // activity sees the same activity-level references.
      return new FragmentCBuilder(componentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(componentImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets MainActivity's exit backup runner from the root's DoubleCheck provider, so MainActivity
     * and DashboardViewModel share one ExitBackupRunnerImpl for the life of the root. The first
     * call builds it, which in turn builds the app-meta repository, DatabaseBackup and the backup
     * repository.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectExitBackupRunner(instance, componentImpl.exitBackupRunnerImplProvider.get());
      return instance;
    }

    /**
     * Lists the ViewModel classes that this activity's factory recognizes. Keys are class-name
     * strings from each KeyModule LazyMapKey holder, and values come from each
     * KeyModule.provide(). The expected size 26 matches the 26 entries. A ViewModel added here
     * also needs a matching BindsModule entry in ViewModelCImpl's map and a case in its
     * SwitchingProvider.
     */
    Map keySetMapOfClassOfObjectAndBooleanBuilder() {
      MapBuilder<String, Boolean> mapBuilder = MapBuilder.newMapBuilder(26);
      mapBuilder.put(AccountLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountLedgerViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(AppLockViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppLockViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BackupViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(CashCountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CashCountViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ExpenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpenseViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InvoiceDetailViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InvoiceViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(LicenseStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LicenseStatusViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(LicenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LicenseViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(LockSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LockSetupViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartyStatementViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(PartyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartyViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaymentViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ProductsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductsViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(PurchaseReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseReturnViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReportsViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(RoleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RoleViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(SaleReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SaleReturnViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(SalesListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SalesListViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(TaxRateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TaxRateViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(TransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TransferViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(WastageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WastageViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(YearClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YearClosingViewModel_HiltModules.KeyModule.provide());
      // The raw Map return type lets this name-keyed map be passed straight to LazyClassKeyMap.of
      // in getViewModelKeys.
      return mapBuilder.build();
    }
  }

  /**
   * Per-fragment component. It reuses the activity's ViewModel factory and can only create view
   * components that sit under a fragment.
   */
  private static final class FragmentCImpl extends TalsaRexApplication_HiltComponents.FragmentC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the parent activity. A fragment's Hilt ViewModels therefore use the same key
      // set and the same retained component as the activity's own.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component as the fourth ancestor, alongside the root, retained and
      // activity references it already holds.
      return new ViewWithFragmentCBuilder(componentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component made for one ViewModel creation. It creates one SwitchingProvider per ViewModel type
   * and exposes them in a class-keyed map. The factory looks up the requested class there and
   * calls get(), which builds the ViewModel from root repositories plus, for some types, this
   * component's SavedStateHandle.
   */
  private static final class ViewModelCImpl extends TalsaRexApplication_HiltComponents.ViewModelC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Read only by SwitchingProvider cases 0, 6, 12 and 14, whose ViewModel constructors
     * (AccountLedgerViewModel, InvoiceDetailViewModel, PartyStatementViewModel and
     * PaymentViewModel) take a SavedStateHandle.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These 26 ViewModel provider fields are unscoped: every get() constructs a new ViewModel. The
     * id number each receives in initialize decides which constructor runs.
     */
    Provider<AccountLedgerViewModel> accountLedgerViewModelProvider;

    Provider<AppLockViewModel> appLockViewModelProvider;

    Provider<BackupViewModel> backupViewModelProvider;

    Provider<CashCountViewModel> cashCountViewModelProvider;

    Provider<DashboardViewModel> dashboardViewModelProvider;

    Provider<ExpenseViewModel> expenseViewModelProvider;

    Provider<InvoiceDetailViewModel> invoiceDetailViewModelProvider;

    Provider<InvoiceViewModel> invoiceViewModelProvider;

    Provider<LicenseStatusViewModel> licenseStatusViewModelProvider;

    Provider<LicenseViewModel> licenseViewModelProvider;

    Provider<LockSetupViewModel> lockSetupViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<PartyStatementViewModel> partyStatementViewModelProvider;

    Provider<PartyViewModel> partyViewModelProvider;

    Provider<PaymentViewModel> paymentViewModelProvider;

    Provider<ProductsViewModel> productsViewModelProvider;

    Provider<PurchaseReturnViewModel> purchaseReturnViewModelProvider;

    Provider<PurchaseViewModel> purchaseViewModelProvider;

    Provider<ReportsViewModel> reportsViewModelProvider;

    Provider<RoleViewModel> roleViewModelProvider;

    Provider<SaleReturnViewModel> saleReturnViewModelProvider;

    Provider<SalesListViewModel> salesListViewModelProvider;

    Provider<TaxRateViewModel> taxRateViewModelProvider;

    Provider<TransferViewModel> transferViewModelProvider;

    Provider<WastageViewModel> wastageViewModelProvider;

    Provider<YearClosingViewModel> yearClosingViewModelProvider;

    /**
     * The handle is stored before the initialize steps run. Both steps must finish before
     * getHiltViewModelMap is called, because the map is filled from these provider fields and an
     * unset field would go in as a null value.
     */
    ViewModelCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each id here must equal a case label in SwitchingProvider.get(). For example, id 0 reaches
      // case 0, which constructs AccountLedgerViewModel. A wrong id would return a different class
      // than the field's declared type, and the unchecked cast would only fail later, where the
      // value is used.
      this.accountLedgerViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appLockViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.backupViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.cashCountViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.dashboardViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.expenseViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.invoiceDetailViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.invoiceViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.licenseStatusViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.licenseViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.lockSetupViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.mainViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.partyStatementViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.partyViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.paymentViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.productsViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.purchaseReturnViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.purchaseViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.reportsViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.roleViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.saleReturnViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.salesListViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.taxRateViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.transferViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.wastageViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Assigns the last provider, id 25. Without this second step the year-closing entry in the
      // ViewModel map would be null.
      this.yearClosingViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 25);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a fresh name-keyed map from the current provider fields on every call and wraps it
      // so the factory can look providers up by Class.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, so no ViewModel in this component is registered with an assisted
      // factory. Each one is built only through the provider map.
      return Collections.<Class<?>, Object>emptyMap();
    }

    Map hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder() {
      // Keys come from the BindsModule LazyMapKey holders, a different set from the KeyModule
      // holders used by ActivityCImpl. Both sets must name the same 26 classes for a ViewModel to
      // be both recognized and built. The raw Provider casts let the differently typed providers
      // sit in one map of Provider<ViewModel>.
      MapBuilder<String, Provider<ViewModel>> mapBuilder = MapBuilder.newMapBuilder(26);
      mapBuilder.put(AccountLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) accountLedgerViewModelProvider);
      mapBuilder.put(AppLockViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) appLockViewModelProvider);
      mapBuilder.put(BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) backupViewModelProvider);
      mapBuilder.put(CashCountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) cashCountViewModelProvider);
      mapBuilder.put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) dashboardViewModelProvider);
      mapBuilder.put(ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) expenseViewModelProvider);
      mapBuilder.put(InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) invoiceDetailViewModelProvider);
      mapBuilder.put(InvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) invoiceViewModelProvider);
      mapBuilder.put(LicenseStatusViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) licenseStatusViewModelProvider);
      mapBuilder.put(LicenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) licenseViewModelProvider);
      mapBuilder.put(LockSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) lockSetupViewModelProvider);
      mapBuilder.put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) mainViewModelProvider);
      mapBuilder.put(PartyStatementViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) partyStatementViewModelProvider);
      mapBuilder.put(PartyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) partyViewModelProvider);
      mapBuilder.put(PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) paymentViewModelProvider);
      mapBuilder.put(ProductsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) productsViewModelProvider);
      mapBuilder.put(PurchaseReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) purchaseReturnViewModelProvider);
      mapBuilder.put(PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) purchaseViewModelProvider);
      mapBuilder.put(ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) reportsViewModelProvider);
      mapBuilder.put(RoleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) roleViewModelProvider);
      mapBuilder.put(SaleReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) saleReturnViewModelProvider);
      mapBuilder.put(SalesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) salesListViewModelProvider);
      mapBuilder.put(TaxRateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) taxRateViewModelProvider);
      mapBuilder.put(TransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) transferViewModelProvider);
      mapBuilder.put(WastageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) wastageViewModelProvider);
      mapBuilder.put(YearClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) yearClosingViewModelProvider);
      return mapBuilder.build();
    }

    /**
     * One class serves all 26 ViewModel bindings, and the id chosen at construction picks the
     * constructor in get(). Repositories are read from the root's DoubleCheck providers, so all
     * ViewModels share the same repository objects while each get() returns a new ViewModel.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Cases run in alphabetical order of the ViewModel simple class names, the same order used
        // in initialize. For example, id 4 builds DashboardViewModel with the report, invoice,
        // product and app-meta repositories and the shared exit backup runner.
        switch (id) {
          case 0: // ir.talsarex.feature.reports.AccountLedgerViewModel 
          // The first ReportRepository request anywhere goes through bindReportRepositoryProvider
          // to root case 5. That case asks for the journal repository (root case 6), which asks
          // for AppDatabase (root case 2). Later requests receive the cached objects without
          // reaching those cases again.
          return (T) new AccountLedgerViewModel(viewModelCImpl.savedStateHandle, componentImpl.bindReportRepositoryProvider.get());

          case 1: // ir.talsarex.app.ui.lock.AppLockViewModel 
          return (T) new AppLockViewModel(componentImpl.bindAppMetaRepositoryProvider.get());

          case 2: // ir.talsarex.app.ui.backup.BackupViewModel 
          // The only ViewModel given the application Context directly. The Context is read from
          // the module on each construction, while the backup objects and repositories come from
          // root singletons shared with ExitBackupRunnerImpl.
          return (T) new BackupViewModel(componentImpl.databaseBackupProvider.get(), componentImpl.bindAppMetaRepositoryProvider.get(), componentImpl.bindBackupRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

          case 3: // ir.talsarex.feature.payment.CashCountViewModel 
          return (T) new CashCountViewModel(componentImpl.bindCashCountRepositoryProvider.get(), componentImpl.bindReportRepositoryProvider.get());

          case 4: // ir.talsarex.feature.dashboard.DashboardViewModel 
          // The runner passed here is the same root singleton injected into MainActivity, so the
          // dashboard and the activity act on one ExitBackupRunnerImpl.
          return (T) new DashboardViewModel(componentImpl.bindReportRepositoryProvider.get(), componentImpl.bindInvoiceRepositoryProvider.get(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindAppMetaRepositoryProvider.get(), componentImpl.exitBackupRunnerImplProvider.get());

          case 5: // ir.talsarex.feature.payment.ExpenseViewModel 
          return (T) new ExpenseViewModel(componentImpl.bindExpenseRepositoryProvider.get());

          case 6: // ir.talsarex.feature.invoice.InvoiceDetailViewModel 
          return (T) new InvoiceDetailViewModel(viewModelCImpl.savedStateHandle, componentImpl.bindInvoiceRepositoryProvider.get());

          case 7: // ir.talsarex.feature.invoice.InvoiceViewModel 
          // Gets the same product, party and tax-rate repository objects that
          // RoomInvoiceRepository itself was built with, plus the sales draft repository.
          return (T) new InvoiceViewModel(componentImpl.bindInvoiceRepositoryProvider.get(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindPartyRepositoryProvider.get(), componentImpl.bindTaxRateRepositoryProvider.get(), componentImpl.bindSalesDraftRepositoryProvider.get());

          case 8: // ir.talsarex.app.ui.license.LicenseStatusViewModel 
          // Both license ViewModels receive the same LicenseRepository, LicenseApi and
          // LicenseSessionGuard singletons. Only the argument order differs between the two
          // constructors, so the order must be kept as written when either is edited.
          return (T) new LicenseStatusViewModel(componentImpl.licenseRepositoryProvider.get(), componentImpl.licenseApiProvider.get(), componentImpl.licenseSessionGuardProvider.get());

          case 9: // ir.talsarex.app.ui.license.LicenseViewModel 
          return (T) new LicenseViewModel(componentImpl.licenseApiProvider.get(), componentImpl.licenseRepositoryProvider.get(), componentImpl.licenseSessionGuardProvider.get());

          case 10: // ir.talsarex.app.ui.lock.LockSetupViewModel 
          return (T) new LockSetupViewModel(componentImpl.bindAppMetaRepositoryProvider.get());

          case 11: // ir.talsarex.app.ui.MainViewModel 
          return (T) new MainViewModel(componentImpl.bindAppMetaRepositoryProvider.get());

          case 12: // ir.talsarex.feature.party.PartyStatementViewModel 
          return (T) new PartyStatementViewModel(viewModelCImpl.savedStateHandle, componentImpl.bindReportRepositoryProvider.get());

          case 13: // ir.talsarex.feature.party.PartyViewModel 
          return (T) new PartyViewModel(componentImpl.bindPartyRepositoryProvider.get());

          case 14: // ir.talsarex.feature.payment.PaymentViewModel 
          // Combines this component's saved state with the payment and party repositories.
          return (T) new PaymentViewModel(viewModelCImpl.savedStateHandle, componentImpl.bindPaymentRepositoryProvider.get(), componentImpl.bindPartyRepositoryProvider.get());

          case 15: // ir.talsarex.feature.products.ProductsViewModel 
          return (T) new ProductsViewModel(componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindAppMetaRepositoryProvider.get());

          case 16: // ir.talsarex.feature.purchase.PurchaseReturnViewModel 
          return (T) new PurchaseReturnViewModel(componentImpl.bindPurchaseRepositoryProvider.get());

          case 17: // ir.talsarex.feature.purchase.PurchaseViewModel 
          // Mirrors the invoice case with purchase counterparts: purchase, product, party and
          // tax-rate repositories, plus the purchase draft repository in place of the sales draft
          // one.
          return (T) new PurchaseViewModel(componentImpl.bindPurchaseRepositoryProvider.get(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindPartyRepositoryProvider.get(), componentImpl.bindTaxRateRepositoryProvider.get(), componentImpl.bindPurchaseDraftRepositoryProvider.get());

          case 18: // ir.talsarex.feature.reports.ReportsViewModel 
          return (T) new ReportsViewModel(componentImpl.bindReportRepositoryProvider.get());

          case 19: // ir.talsarex.app.ui.settings.RoleViewModel 
          return (T) new RoleViewModel(componentImpl.bindAppMetaRepositoryProvider.get());

          case 20: // ir.talsarex.feature.invoice.SaleReturnViewModel 
          return (T) new SaleReturnViewModel(componentImpl.bindSaleReturnRepositoryProvider.get());

          case 21: // ir.talsarex.feature.invoice.SalesListViewModel 
          return (T) new SalesListViewModel(componentImpl.bindInvoiceRepositoryProvider.get());

          case 22: // ir.talsarex.feature.invoice.TaxRateViewModel 
          return (T) new TaxRateViewModel(componentImpl.bindTaxRateRepositoryProvider.get());

          case 23: // ir.talsarex.feature.payment.TransferViewModel 
          return (T) new TransferViewModel(componentImpl.bindMoneyTransferRepositoryProvider.get(), componentImpl.bindReportRepositoryProvider.get());

          case 24: // ir.talsarex.feature.products.WastageViewModel 
          // The product repository passed here is the same singleton that RoomWastageRepository
          // received in root case 22.
          return (T) new WastageViewModel(componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindWastageRepositoryProvider.get());

          case 25: // ir.talsarex.feature.fiscal.YearClosingViewModel 
          // Receives the fiscal-period repository and the shared journal repository, which the
          // fiscal-period repository was also built with.
          return (T) new YearClosingViewModel(componentImpl.bindFiscalPeriodRepositoryProvider.get(), componentImpl.bindJournalRepositoryProvider.get());

          // Reached only by an id outside 0 to 25. The AssertionError carries the bad id as its
          // message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component. It holds only the root reference and adds no bindings, so services reach
   * nothing but root singletons.
   */
  private static final class ServiceCImpl extends TalsaRexApplication_HiltComponents.ServiceC {
    private final ComponentImpl componentImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(ComponentImpl componentImpl, Service serviceParam) {
      this.componentImpl = componentImpl;
    }
  }

  /**
   * Root component, one per Builder.build(). It owns every app-wide provider: the database, DAO
   * accessors, repository implementations exposed under their interface types, and the backup and
   * license objects. The room... fields build a new object on each get(), but nothing reads them
   * except through the matching bind... field. Those bind... fields are DoubleCheck-wrapped, so
   * each repository exists once per root.
   */
  private static final class ComponentImpl extends TalsaRexApplication_HiltComponents.SingletonC {
    /**
     * The only outside input. Every Context handed to the database, DatabaseBackup,
     * RoomBackupRepository and BackupViewModel is taken from it through provideContext.
     */
    private final ApplicationContextModule applicationContextModule;

    private final ComponentImpl componentImpl = this;

    /**
     * DoubleCheck-wrapped, so all DAOs and repositories work against one AppDatabase instance.
     * That instance is created on the first get(), not when the component is built.
     */
    Provider<AppDatabase> provideDatabaseProvider;

    Provider<RoomAppMetaRepository> roomAppMetaRepositoryProvider;

    /**
     * Cached view of roomAppMetaRepositoryProvider under the interface type. It is read by the
     * lock, main, role, products, dashboard and backup ViewModels, by LicenseRepository and by
     * ExitBackupRunnerImpl, so all of them share one object.
     */
    Provider<AppMetaRepository> bindAppMetaRepositoryProvider;

    Provider<DatabaseBackup> databaseBackupProvider;

    Provider<RoomBackupRepository> roomBackupRepositoryProvider;

    Provider<BackupRepository> bindBackupRepositoryProvider;

    /**
     * Cached singleton read both by MainActivity injection and by DashboardViewModel construction.
     */
    Provider<ExitBackupRunnerImpl> exitBackupRunnerImplProvider;

    Provider<RoomReportRepository> roomReportRepositoryProvider;

    Provider<RoomJournalRepository> roomJournalRepositoryProvider;

    /**
     * Cached report repository. It is also a dependency of RoomCashCountRepository and of four
     * ViewModels.
     */
    Provider<ReportRepository> bindReportRepositoryProvider;

    Provider<RoomCashCountRepository> roomCashCountRepositoryProvider;

    Provider<CashCountRepository> bindCashCountRepositoryProvider;

    /**
     * Cached journal repository. It is a dependency of eleven root cases, so it is usually built
     * as a side effect of the first repository request.
     */
    Provider<JournalRepository> bindJournalRepositoryProvider;

    Provider<RoomInvoiceRepository> roomInvoiceRepositoryProvider;

    Provider<InvoiceRepository> bindInvoiceRepositoryProvider;

    Provider<RoomProductRepository> roomProductRepositoryProvider;

    Provider<ProductRepository> bindProductRepositoryProvider;

    Provider<RoomTaxRateRepository> roomTaxRateRepositoryProvider;

    Provider<TaxRateRepository> bindTaxRateRepositoryProvider;

    Provider<RoomExpenseRepository> roomExpenseRepositoryProvider;

    Provider<ExpenseRepository> bindExpenseRepositoryProvider;

    Provider<RoomPartyRepository> roomPartyRepositoryProvider;

    Provider<PartyRepository> bindPartyRepositoryProvider;

    Provider<RoomSalesDraftRepository> roomSalesDraftRepositoryProvider;

    Provider<SalesDraftRepository> bindSalesDraftRepositoryProvider;

    /**
     * The three license providers are DoubleCheck-wrapped directly, with no separate unscoped
     * field, and each holds one object per root.
     */
    Provider<LicenseRepository> licenseRepositoryProvider;

    Provider<LicenseApi> licenseApiProvider;

    Provider<LicenseSessionGuard> licenseSessionGuardProvider;

    Provider<RoomPaymentRepository> roomPaymentRepositoryProvider;

    Provider<PaymentRepository> bindPaymentRepositoryProvider;

    Provider<RoomPurchaseRepository> roomPurchaseRepositoryProvider;

    Provider<PurchaseRepository> bindPurchaseRepositoryProvider;

    Provider<RoomPurchaseDraftRepository> roomPurchaseDraftRepositoryProvider;

    Provider<PurchaseDraftRepository> bindPurchaseDraftRepositoryProvider;

    Provider<RoomSaleReturnRepository> roomSaleReturnRepositoryProvider;

    Provider<SaleReturnRepository> bindSaleReturnRepositoryProvider;

    Provider<RoomMoneyTransferRepository> roomMoneyTransferRepositoryProvider;

    Provider<MoneyTransferRepository> bindMoneyTransferRepositoryProvider;

    Provider<RoomWastageRepository> roomWastageRepositoryProvider;

    Provider<WastageRepository> bindWastageRepositoryProvider;

    Provider<RoomFiscalPeriodRepository> roomFiscalPeriodRepositoryProvider;

    Provider<FiscalPeriodRepository> bindFiscalPeriodRepositoryProvider;

    /**
     * The initialize steps only store providers and call no get(). Building the root therefore
     * creates none of the database, repositories or license objects; each is made on its first
     * request.
     */
    ComponentImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
    }

    /**
     * Each DAO accessor asks the cached database for a DAO on every call and keeps no copy here.
     * Repositories hold whatever object the call returns, and a DAO accessor must not run before
     * initialize has set provideDatabaseProvider.
     */
    AppMetaDao appMetaDao() {
      return DatabaseModule_ProvideAppMetaDaoFactory.provideAppMetaDao(provideDatabaseProvider.get());
    }

    BackupRecordDao backupRecordDao() {
      return DatabaseModule_ProvideBackupRecordDaoFactory.provideBackupRecordDao(provideDatabaseProvider.get());
    }

    JournalDao journalDao() {
      return DatabaseModule_ProvideJournalDaoFactory.provideJournalDao(provideDatabaseProvider.get());
    }

    PartyDao partyDao() {
      return DatabaseModule_ProvidePartyDaoFactory.providePartyDao(provideDatabaseProvider.get());
    }

    /**
     * Used by both RoomReportRepository and RoomProductRepository.
     */
    StockMovementDao stockMovementDao() {
      return DatabaseModule_ProvideStockMovementDaoFactory.provideStockMovementDao(provideDatabaseProvider.get());
    }

    ProductDao productDao() {
      return DatabaseModule_ProvideProductDaoFactory.provideProductDao(provideDatabaseProvider.get());
    }

    CashCountDao cashCountDao() {
      return DatabaseModule_ProvideCashCountDaoFactory.provideCashCountDao(provideDatabaseProvider.get());
    }

    InvoiceDao invoiceDao() {
      return DatabaseModule_ProvideInvoiceDaoFactory.provideInvoiceDao(provideDatabaseProvider.get());
    }

    TaxRateDao taxRateDao() {
      return DatabaseModule_ProvideTaxRateDaoFactory.provideTaxRateDao(provideDatabaseProvider.get());
    }

    ExpenseDao expenseDao() {
      return DatabaseModule_ProvideExpenseDaoFactory.provideExpenseDao(provideDatabaseProvider.get());
    }

    SalesDraftDao salesDraftDao() {
      return DatabaseModule_ProvideSalesDraftDaoFactory.provideSalesDraftDao(provideDatabaseProvider.get());
    }

    PaymentDao paymentDao() {
      return DatabaseModule_ProvidePaymentDaoFactory.providePaymentDao(provideDatabaseProvider.get());
    }

    PurchaseDao purchaseDao() {
      return DatabaseModule_ProvidePurchaseDaoFactory.providePurchaseDao(provideDatabaseProvider.get());
    }

    PurchaseDraftDao purchaseDraftDao() {
      return DatabaseModule_ProvidePurchaseDraftDaoFactory.providePurchaseDraftDao(provideDatabaseProvider.get());
    }

    SaleReturnDao saleReturnDao() {
      return DatabaseModule_ProvideSaleReturnDaoFactory.provideSaleReturnDao(provideDatabaseProvider.get());
    }

    MoneyTransferDao moneyTransferDao() {
      return DatabaseModule_ProvideMoneyTransferDaoFactory.provideMoneyTransferDao(provideDatabaseProvider.get());
    }

    WastageDao wastageDao() {
      return DatabaseModule_ProvideWastageDaoFactory.provideWastageDao(provideDatabaseProvider.get());
    }

    FiscalPeriodDao fiscalPeriodDao() {
      return DatabaseModule_ProvideFiscalPeriodDaoFactory.provideFiscalPeriodDao(provideDatabaseProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Order in this method matters only in that every field is set before the first get(). A
      // SwitchingProvider reads sibling fields only inside get(), so a provider may be stored
      // before the providers it depends on.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(componentImpl, 2));
      this.roomAppMetaRepositoryProvider = new SwitchingProvider<>(componentImpl, 1);
      // Wraps the unscoped Room provider in DoubleCheck and exposes it under the interface type.
      // The raw cast lets RoomAppMetaRepository be treated as AppMetaRepository.
      this.bindAppMetaRepositoryProvider = DoubleCheck.provider((Provider) roomAppMetaRepositoryProvider);
      this.databaseBackupProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseBackup>(componentImpl, 3));
      this.roomBackupRepositoryProvider = new SwitchingProvider<>(componentImpl, 4);
      this.bindBackupRepositoryProvider = DoubleCheck.provider((Provider) roomBackupRepositoryProvider);
      // ExitBackupRunnerImpl uses id 0 even though its dependencies are assigned before it. Ids
      // follow the switch cases, not the order of assignment.
      this.exitBackupRunnerImplProvider = DoubleCheck.provider(new SwitchingProvider<ExitBackupRunnerImpl>(componentImpl, 0));
      this.roomJournalRepositoryProvider = new SwitchingProvider<>(componentImpl, 6);
      // The report repository (id 5) is stored after the journal one (id 6), and its bind field is
      // set before bindJournalRepositoryProvider exists. That works because case 5 reads the
      // journal field only when get() runs.
      this.roomReportRepositoryProvider = new SwitchingProvider<>(componentImpl, 5);
      this.bindReportRepositoryProvider = DoubleCheck.provider((Provider) roomReportRepositoryProvider);
      this.roomCashCountRepositoryProvider = new SwitchingProvider<>(componentImpl, 7);
      this.bindCashCountRepositoryProvider = DoubleCheck.provider((Provider) roomCashCountRepositoryProvider);
      // Assigned after the report and cash-count bindings that depend on it. This is still safe
      // because nothing calls get() until construction has finished.
      this.bindJournalRepositoryProvider = DoubleCheck.provider((Provider) roomJournalRepositoryProvider);
      this.roomProductRepositoryProvider = new SwitchingProvider<>(componentImpl, 9);
      this.bindProductRepositoryProvider = DoubleCheck.provider((Provider) roomProductRepositoryProvider);
      this.roomTaxRateRepositoryProvider = new SwitchingProvider<>(componentImpl, 10);
      this.bindTaxRateRepositoryProvider = DoubleCheck.provider((Provider) roomTaxRateRepositoryProvider);
      // The invoice provider is stored after product and tax rate, which case 8 needs. Again only
      // the timing of get() matters, not this order.
      this.roomInvoiceRepositoryProvider = new SwitchingProvider<>(componentImpl, 8);
      this.bindInvoiceRepositoryProvider = DoubleCheck.provider((Provider) roomInvoiceRepositoryProvider);
      this.roomExpenseRepositoryProvider = new SwitchingProvider<>(componentImpl, 11);
      this.bindExpenseRepositoryProvider = DoubleCheck.provider((Provider) roomExpenseRepositoryProvider);
      this.roomPartyRepositoryProvider = new SwitchingProvider<>(componentImpl, 12);
      this.bindPartyRepositoryProvider = DoubleCheck.provider((Provider) roomPartyRepositoryProvider);
      this.roomSalesDraftRepositoryProvider = new SwitchingProvider<>(componentImpl, 13);
      this.bindSalesDraftRepositoryProvider = DoubleCheck.provider((Provider) roomSalesDraftRepositoryProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // LicenseRepository depends on bindAppMetaRepositoryProvider from the first step, and
      // LicenseSessionGuard depends on the two providers set just before it. Those dependencies
      // are fetched only inside get(), so both initialize steps need only have completed.
      this.licenseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LicenseRepository>(componentImpl, 14));
      this.licenseApiProvider = DoubleCheck.provider(new SwitchingProvider<LicenseApi>(componentImpl, 15));
      this.licenseSessionGuardProvider = DoubleCheck.provider(new SwitchingProvider<LicenseSessionGuard>(componentImpl, 16));
      this.roomPaymentRepositoryProvider = new SwitchingProvider<>(componentImpl, 17);
      // The same pattern as in initialize: an unscoped Room provider followed by a DoubleCheck
      // wrapper under the interface type, repeated for the remaining seven repositories.
      this.bindPaymentRepositoryProvider = DoubleCheck.provider((Provider) roomPaymentRepositoryProvider);
      this.roomPurchaseRepositoryProvider = new SwitchingProvider<>(componentImpl, 18);
      this.bindPurchaseRepositoryProvider = DoubleCheck.provider((Provider) roomPurchaseRepositoryProvider);
      this.roomPurchaseDraftRepositoryProvider = new SwitchingProvider<>(componentImpl, 19);
      this.bindPurchaseDraftRepositoryProvider = DoubleCheck.provider((Provider) roomPurchaseDraftRepositoryProvider);
      this.roomSaleReturnRepositoryProvider = new SwitchingProvider<>(componentImpl, 20);
      this.bindSaleReturnRepositoryProvider = DoubleCheck.provider((Provider) roomSaleReturnRepositoryProvider);
      this.roomMoneyTransferRepositoryProvider = new SwitchingProvider<>(componentImpl, 21);
      this.bindMoneyTransferRepositoryProvider = DoubleCheck.provider((Provider) roomMoneyTransferRepositoryProvider);
      this.roomWastageRepositoryProvider = new SwitchingProvider<>(componentImpl, 22);
      this.bindWastageRepositoryProvider = DoubleCheck.provider((Provider) roomWastageRepositoryProvider);
      this.roomFiscalPeriodRepositoryProvider = new SwitchingProvider<>(componentImpl, 23);
      this.bindFiscalPeriodRepositoryProvider = DoubleCheck.provider((Provider) roomFiscalPeriodRepositoryProvider);
    }

    /**
     * Does nothing. The application object receives no injected values from this component.
     */
    @Override
    public void injectTalsaRexApplication(TalsaRexApplication talsaRexApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no value is contributed for this setting.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder. Every ActivityRetainedCImpl built from it shares this
      // root's singletons but has its own retained lifecycle.
      return new ActivityRetainedCBuilder(componentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a builder tied only to the root.
      return new ServiceCBuilder(componentImpl);
    }

    /**
     * Uses the same id-switch scheme as the ViewModel provider, here for the 24 root bindings. Ids
     * need not follow field order: 0 is ExitBackupRunnerImpl, 1 is RoomAppMetaRepository and 2 is
     * AppDatabase.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are always fetched through the bind... or DoubleCheck fields, never by
        // calling another case directly. Shared objects are therefore built once even when many
        // cases need them. The journal repository, for example, is used by cases 5, 7, 8, 11, 12,
        // 17, 18, 20, 21, 22 and 23.
        switch (id) {
          case 0: // ir.talsarex.app.backup.ExitBackupRunnerImpl 
          // Receives the same app-meta repository, DatabaseBackup and backup repository objects
          // that BackupViewModel gets.
          return (T) new ExitBackupRunnerImpl(componentImpl.bindAppMetaRepositoryProvider.get(), componentImpl.databaseBackupProvider.get(), componentImpl.bindBackupRepositoryProvider.get());

          case 1: // ir.talsarex.core.database.RoomAppMetaRepository 
          return (T) new RoomAppMetaRepository(componentImpl.appMetaDao());

          case 2: // ir.talsarex.core.database.AppDatabase 
          // Builds the database from the application Context. This case is reached only through
          // provideDatabaseProvider, whose DoubleCheck keeps the result.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

          case 3: // ir.talsarex.core.database.backup.DatabaseBackup 
          // Receives the same AppDatabase instance that every repository uses, together with the
          // application Context.
          return (T) new DatabaseBackup(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), componentImpl.provideDatabaseProvider.get());

          case 4: // ir.talsarex.core.database.RoomBackupRepository 
          // Takes its DAO from the cached database and the Context from the module. It is reached
          // only through bindBackupRepositoryProvider.
          return (T) new RoomBackupRepository(componentImpl.backupRecordDao(), ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

          case 5: // ir.talsarex.core.database.RoomReportRepository 
          // Combines the shared journal repository with four DAOs: journal, party, stock movement
          // and product.
          return (T) new RoomReportRepository(componentImpl.bindJournalRepositoryProvider.get(), componentImpl.journalDao(), componentImpl.partyDao(), componentImpl.stockMovementDao(), componentImpl.productDao());

          case 6: // ir.talsarex.core.database.RoomJournalRepository 
          return (T) new RoomJournalRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.journalDao());

          case 7: // ir.talsarex.core.database.RoomCashCountRepository 
          // Depends on both the report and journal repositories. Report itself depends on journal,
          // so the first call here builds the journal repository once and both receive the same
          // object.
          return (T) new RoomCashCountRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.cashCountDao(), componentImpl.bindReportRepositoryProvider.get(), componentImpl.bindJournalRepositoryProvider.get());

          case 8: // ir.talsarex.core.database.RoomInvoiceRepository 
          // Needs the product, journal and tax-rate repositories in addition to three DAOs. A
          // first invoice request therefore may build all three through their DoubleCheck fields.
          return (T) new RoomInvoiceRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.invoiceDao(), componentImpl.productDao(), componentImpl.partyDao(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindJournalRepositoryProvider.get(), componentImpl.bindTaxRateRepositoryProvider.get());

          case 9: // ir.talsarex.core.database.RoomProductRepository 
          return (T) new RoomProductRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.productDao(), componentImpl.stockMovementDao());

          case 10: // ir.talsarex.core.database.RoomTaxRateRepository 
          return (T) new RoomTaxRateRepository(componentImpl.taxRateDao());

          case 11: // ir.talsarex.core.database.RoomExpenseRepository 
          return (T) new RoomExpenseRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.expenseDao(), componentImpl.bindJournalRepositoryProvider.get());

          case 12: // ir.talsarex.core.database.RoomPartyRepository 
          return (T) new RoomPartyRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.partyDao(), componentImpl.journalDao(), componentImpl.bindJournalRepositoryProvider.get());

          case 13: // ir.talsarex.core.database.RoomSalesDraftRepository 
          return (T) new RoomSalesDraftRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.salesDraftDao());

          case 14: // ir.talsarex.app.license.LicenseRepository 
          return (T) new LicenseRepository(componentImpl.bindAppMetaRepositoryProvider.get());

          case 15: // ir.talsarex.app.license.LicenseApi 
          // Constructed with no arguments. Its single instance is shared by LicenseSessionGuard
          // and both license ViewModels.
          return (T) new LicenseApi();

          case 16: // ir.talsarex.app.license.LicenseSessionGuard 
          // Receives the same LicenseApi and LicenseRepository singletons that the license
          // ViewModels get, so all three act on one set of objects.
          return (T) new LicenseSessionGuard(componentImpl.licenseApiProvider.get(), componentImpl.licenseRepositoryProvider.get());

          case 17: // ir.talsarex.core.database.RoomPaymentRepository 
          return (T) new RoomPaymentRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.paymentDao(), componentImpl.partyDao(), componentImpl.bindJournalRepositoryProvider.get());

          case 18: // ir.talsarex.core.database.RoomPurchaseRepository 
          // Mirrors the invoice repository's dependencies, using the purchase DAO in place of the
          // invoice DAO.
          return (T) new RoomPurchaseRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.purchaseDao(), componentImpl.partyDao(), componentImpl.productDao(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindJournalRepositoryProvider.get(), componentImpl.bindTaxRateRepositoryProvider.get());

          case 19: // ir.talsarex.core.database.RoomPurchaseDraftRepository 
          return (T) new RoomPurchaseDraftRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.purchaseDraftDao());

          case 20: // ir.talsarex.core.database.RoomSaleReturnRepository 
          // Reads the invoice DAO alongside its own, and shares the product and journal
          // repositories with the other cases.
          return (T) new RoomSaleReturnRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.saleReturnDao(), componentImpl.invoiceDao(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindJournalRepositoryProvider.get());

          case 21: // ir.talsarex.core.database.RoomMoneyTransferRepository 
          return (T) new RoomMoneyTransferRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.moneyTransferDao(), componentImpl.bindJournalRepositoryProvider.get());

          case 22: // ir.talsarex.core.database.RoomWastageRepository 
          return (T) new RoomWastageRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.wastageDao(), componentImpl.bindProductRepositoryProvider.get(), componentImpl.bindJournalRepositoryProvider.get());

          case 23: // ir.talsarex.core.database.RoomFiscalPeriodRepository 
          // Uses the journal DAO directly as well as the shared journal repository.
          return (T) new RoomFiscalPeriodRepository(componentImpl.provideDatabaseProvider.get(), componentImpl.fiscalPeriodDao(), componentImpl.journalDao(), componentImpl.bindJournalRepositoryProvider.get());

          // Reached only by an id outside 0 to 23. The AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Sits between the root and the activity components. ActivityCImpl instances and every
   * ViewModelCImpl they start point back to one of these, and that link is how ViewModels reach
   * root singletons.
   */
  private static final class ActivityRetainedCImpl extends TalsaRexApplication_HiltComponents.ActivityRetainedC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck-wrapped, so getActivityRetainedLifecycle returns the same object on every call
     * for this retained component.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(ComponentImpl componentImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.componentImpl = componentImpl;
      initialize(savedStateHandleHolderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(componentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component made here shares this retained component as its parent.
      return new ActivityCBuilder(componentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * A single-case switching provider for the retained lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle object comes from Hilt's own factory, and the wrapping DoubleCheck keeps
          // the first result.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only by an id other than 0.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a retained component under this root. A SavedStateHandleHolder must be supplied before
   * build().
   */
  private static final class ActivityRetainedCBuilder implements TalsaRexApplication_HiltComponents.ActivityRetainedC.Builder {
    private final ComponentImpl componentImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Rejects a null holder at once with NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public TalsaRexApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(componentImpl, savedStateHandleHolder);
    }
  }
}
