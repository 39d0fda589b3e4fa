/*
 * Creates RoomAppMetaRepository objects for Dagger. The factory stores a provider of AppMetaDao,
 * and each get pulls a dao from it and passes it to newInstance, which calls the repository
 * constructor.
 */
package ir.talsarex.core.database;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoomAppMetaRepository_Factory implements Factory<RoomAppMetaRepository> {
  private final Provider<AppMetaDao> daoProvider;

  private RoomAppMetaRepository_Factory(Provider<AppMetaDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public RoomAppMetaRepository get() {
    return newInstance(daoProvider.get());
  }

  public static RoomAppMetaRepository_Factory create(Provider<AppMetaDao> daoProvider) {
    return new RoomAppMetaRepository_Factory(daoProvider);
  }

  public static RoomAppMetaRepository newInstance(AppMetaDao dao) {
    return new RoomAppMetaRepository(dao);
  }
}
