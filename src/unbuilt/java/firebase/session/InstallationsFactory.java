/*
 * Builds f_2 objects from four injected providers that supply a FirebaseApp, two CoroutineContext
 * values and a FirebaseInstallationsApi. Construction only stores the providers, and nothing is
 * resolved until get runs. Each get call resolves all four providers and constructs a fresh f_2
 * through newInstance, so nothing is cached here.
 */
package firebase.session;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;

import di.provider.LazyProvider;

import firebase.session.f_2;

import kotlin.coroutines.CoroutineContext;

import y2.a_2;

public final class InstallationsFactory implements LazyProvider {

	private final a_2 appProvider;
	private final a_2 backgroundContextProvider;
	private final a_2 blockingContextProvider;
	private final a_2 installationsProvider;

	public InstallationsFactory(
		a_2 appProvider,
		a_2 backgroundContextProvider,
		a_2 blockingContextProvider,
		a_2 installationsProvider) {
		this.appProvider = appProvider;
		this.backgroundContextProvider = backgroundContextProvider;
		this.blockingContextProvider = blockingContextProvider;
		this.installationsProvider = installationsProvider;
	}

	public static InstallationsFactory create(
		a_2 appProvider,
		a_2 backgroundContextProvider,
		a_2 blockingContextProvider,
		a_2 installationsProvider) {
		return new InstallationsFactory(appProvider,
			backgroundContextProvider,
			blockingContextProvider,
			installationsProvider);
	}

	/**
	 * Builds an f_2 directly from values that are already resolved, without going through the
	 * providers.
	 */
	public static f_2 newInstance(
		FirebaseApp app,
		CoroutineContext backgroundContext,
		CoroutineContext blockingContext,
		FirebaseInstallationsApi installations) {
		return new f_2(app, backgroundContext, blockingContext, installations);
	}

	@Override
	public f_2 get() {
		// The providers are called in parameter order. Each cast throws ClassCastException if a
		// provider returns a value of a different type.
		return newInstance(((FirebaseApp)appProvider.get()),
			((CoroutineContext)backgroundContextProvider.get()),
			((CoroutineContext)blockingContextProvider.get()),
			((FirebaseInstallationsApi)installationsProvider.get()));
	}
}
