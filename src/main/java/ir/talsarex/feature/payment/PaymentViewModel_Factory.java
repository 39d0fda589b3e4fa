/*
 * Builds PaymentViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * PaymentRepository and a PartyRepository. Each get() takes one value from every provider and
 * passes them, in that order, to the constructor through newInstance. The constructor is private,
 * so create() is the public way to get a factory.
 */
package ir.talsarex.feature.payment;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.PartyRepository;
import ir.talsarex.core.domain.repository.PaymentRepository;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<PartyRepository> partyRepositoryProvider;

  private PaymentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<PartyRepository> partyRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.partyRepositoryProvider = partyRepositoryProvider;
  }

  @Override
  public PaymentViewModel get() {
    // All three providers are read on every call, so each new view model gets whatever
    // SavedStateHandle the provider returns at that moment. The argument order must match the
    // PaymentViewModel constructor.
    return newInstance(savedStateHandleProvider.get(), paymentRepositoryProvider.get(), partyRepositoryProvider.get());
  }

  public static PaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<PartyRepository> partyRepositoryProvider) {
    return new PaymentViewModel_Factory(savedStateHandleProvider, paymentRepositoryProvider, partyRepositoryProvider);
  }

  /**
   * Lets callers that already hold all three values build the view model without any providers.
   */
  public static PaymentViewModel newInstance(SavedStateHandle savedStateHandle,
      PaymentRepository paymentRepository, PartyRepository partyRepository) {
    return new PaymentViewModel(savedStateHandle, paymentRepository, partyRepository);
  }
}
