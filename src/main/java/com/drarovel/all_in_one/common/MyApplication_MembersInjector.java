/*
 * Sets MyApplication's injected Context from a provider when a component calls injectMembers. The
 * static injectContext lets generated code assign the field without an instance of this class.
 */
package com.drarovel.all_in_one.common;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of MyApplication's context.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<Context> contextProvider;

  public MyApplication_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MyApplication> create(Provider<Context> contextProvider) {
    return new MyApplication_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // The provider is asked on every injection, so its own scoping decides whether the same
    // Context comes back.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MyApplication instance, Context context) {
    // A direct field write works here because the field is package-private and this class shares
    // its package.
    instance.context = context;
  }
}
