/*
 * Factory for DatabaseModule.provideWastageDao. get pulls the database from its provider and returns the
 * WastageDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.WastageDao;

/**
 * Keeps just the database provider; no WastageDao is stored, so each get asks DatabaseModule
 * again.
 */
public final class DatabaseModule_ProvideWastageDaoFactory implements Factory<WastageDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideWastageDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WastageDao get() {
    // Database lookup happens here, at call time, not when the factory is built.
    return provideWastageDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideWastageDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // New instance per call, since the constructor is private.
    return new DatabaseModule_ProvideWastageDaoFactory(databaseProvider);
  }

  public static WastageDao provideWastageDao(AppDatabase database) {
    // checkNotNullFromProvides turns a null module result into NullPointerException, so callers
    // never see null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWastageDao(database));
  }
}
