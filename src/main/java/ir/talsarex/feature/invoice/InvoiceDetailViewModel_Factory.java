/*
 * Builds InvoiceDetailViewModel instances for Dagger. create stores two providers, and each get
 * call pulls a SavedStateHandle and an InvoiceRepository from them and passes both to newInstance,
 * which calls the constructor. Nothing is resolved until get runs.
 */
package ir.talsarex.feature.invoice;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.InvoiceRepository;

public final class InvoiceDetailViewModel_Factory implements Factory<InvoiceDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private InvoiceDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
  }

  @Override
  public InvoiceDetailViewModel get() {
    // Each call builds a new view model, and whether the two dependencies are shared between calls
    // depends only on the providers. If either provider throws, no view model is built.
    return newInstance(savedStateHandleProvider.get(), invoiceRepositoryProvider.get());
  }

  public static InvoiceDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    return new InvoiceDetailViewModel_Factory(savedStateHandleProvider, invoiceRepositoryProvider);
  }

  public static InvoiceDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      InvoiceRepository invoiceRepository) {
    return new InvoiceDetailViewModel(savedStateHandle, invoiceRepository);
  }
}
