/*
 * Supplies the Android NotificationManager to Dagger by calling provideNotifcationManager on the
 * held ApplicationModule each time get() runs, and rejects a null result.
 */
package com.drarovel.all_in_one.common.di.modules;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ApplicationModule_ProvideNotifcationManagerFactory implements Factory<NotificationManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNotifcationManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    return provideNotifcationManager(module);
  }

  public static ApplicationModule_ProvideNotifcationManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideNotifcationManagerFactory(module);
  }

  // Kept static so a caller with only a module gets the same checked value; a null from the module
  // throws a NullPointerException with this message.
  public static NotificationManager provideNotifcationManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideNotifcationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
