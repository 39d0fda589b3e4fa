/*
 * Binds ExitBackupRunnerImpl as the single app-wide ExitBackupRunner, so injecting the interface
 * yields one shared instance.
 */
package ir.talsarex.app.di

import dagger.Binds
import dagger.Module
import ir.talsarex.app.backup.ExitBackupRunnerImpl
import ir.talsarex.core.domain.repository.ExitBackupRunner
import javax.inject.Singleton

@Module
abstract class AppModule {

    @Binds
    @Singleton
    abstract fun bindExitBackupRunner(impl: ExitBackupRunnerImpl): ExitBackupRunner
}
