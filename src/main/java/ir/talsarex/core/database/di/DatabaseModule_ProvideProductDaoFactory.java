/*
 * Factory for DatabaseModule.provideProductDao. get pulls the database from its provider and returns the
 * ProductDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.ProductDao;

/**
 * Each get call defers to DatabaseModule for a ProductDao; nothing here caches the result.
 */
public final class DatabaseModule_ProvideProductDaoFactory implements Factory<ProductDao> {
  /**
   * Final and set once in the constructor.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideProductDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ProductDao get() {
    // Resolves the database at call time, so building the factory does not require the database.
    return provideProductDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideProductDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // The private constructor leaves create as the only way to build one.
    return new DatabaseModule_ProvideProductDaoFactory(databaseProvider);
  }

  public static ProductDao provideProductDao(AppDatabase database) {
    // Null from provideProductDao makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProductDao(database));
  }
}
