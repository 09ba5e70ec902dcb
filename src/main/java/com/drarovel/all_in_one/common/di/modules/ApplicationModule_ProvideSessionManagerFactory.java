/*
 * Supplies a SessionManager to Dagger: get() hands the module given at construction to the static
 * provideSessionManager, which calls it and checks the result.
 */
package com.drarovel.all_in_one.common.di.modules;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ApplicationModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSessionManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }

  public static ApplicationModule_ProvideSessionManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(ApplicationModule instance) {
    // Preconditions.checkNotNull returns the value unchanged when it is present and throws a
    // NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
