/*
 * Factory for DatabaseModule.providePartyDao. get pulls the database from its provider and returns the
 * PartyDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.PartyDao;

/**
 * Supplies PartyDao instances; its only state is the database provider, fixed at construction.
 */
public final class DatabaseModule_ProvidePartyDaoFactory implements Factory<PartyDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvidePartyDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PartyDao get() {
    // Every call asks the provider for the database again rather than keeping one from an earlier
    // call.
    return providePartyDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePartyDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // New factory per call; the private constructor leaves this as the way in.
    return new DatabaseModule_ProvidePartyDaoFactory(databaseProvider);
  }

  public static PartyDao providePartyDao(AppDatabase database) {
    // A null PartyDao from the module ends in NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePartyDao(database));
  }
}
