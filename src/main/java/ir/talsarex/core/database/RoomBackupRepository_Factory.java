/*
 * Creates RoomBackupRepository objects for Dagger from two providers, one for BackupRecordDao and
 * one for the Android Context. get reads both and forwards them to newInstance, which calls the
 * constructor.
 */
package ir.talsarex.core.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoomBackupRepository_Factory implements Factory<RoomBackupRepository> {
  private final Provider<BackupRecordDao> daoProvider;

  private final Provider<Context> contextProvider;

  private RoomBackupRepository_Factory(Provider<BackupRecordDao> daoProvider,
      Provider<Context> contextProvider) {
    this.daoProvider = daoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomBackupRepository get() {
    // The dao is requested before the context, and the two are passed to the constructor in that
    // order.
    return newInstance(daoProvider.get(), contextProvider.get());
  }

  public static RoomBackupRepository_Factory create(Provider<BackupRecordDao> daoProvider,
      Provider<Context> contextProvider) {
    return new RoomBackupRepository_Factory(daoProvider, contextProvider);
  }

  public static RoomBackupRepository newInstance(BackupRecordDao dao, Context context) {
    return new RoomBackupRepository(dao, context);
  }
}
