/*
 * Dagger factory that builds a new MigrationManager on each get() call, taking a Context and a
 * Handler from their providers at that moment.
 */
package com.amazon.tv.oobe;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationManager_Factory implements Factory<MigrationManager> {
	public final Provider<Context> contextProvider;

	public final Provider<Handler> handlerProvider;

	public MigrationManager_Factory(Provider<Context> contextProvider, Provider<Handler> handlerProvider) {
		this.contextProvider = contextProvider;
		this.handlerProvider = handlerProvider;
	}

	@Override
	public MigrationManager get() {
		Context context = contextProvider.get();
		Handler handler = handlerProvider.get();
		return new MigrationManager(context, handler);
	}
}
