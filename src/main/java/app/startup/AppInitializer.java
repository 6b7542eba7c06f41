package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.startup.Initializer;

/**
 * Initializes components which require {@link Context} as a parameter, together with their dependencies.
 */
public final class AppInitializer {

	/**
	 * Guards only the first construction in getInstance.
	 */
	public final static Object lock = new Object();

	// Volatile because double-check locking is involved.
	public static volatile AppInitializer instance;

	/**
	 * Initializer classes found in the metadata; a set, so duplicate keys run once.
	 */
	public final HashSet discovered;

	public final Context context;

	/**
	 * Caches each created result by class, so shared dependencies are created once.
	 */
	public final HashMap initialized;

	public AppInitializer(Context context) {
		// Keeps the application context, not the one passed in, for the lifetime of the singleton.
		this.context = context.getApplicationContext();
		discovered = new HashSet<>();
		initialized = new HashMap<>();
	}

	/**
	 * Returns the singleton instance of this class.
	 *
	 * @param context The application context.
	 * @return The singleton instance of this class.
	 */
	public static AppInitializer getInstance(Context context) {
		// After the first call, the context argument is ignored.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AppInitializer(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Initialize the {@link Initializer}s named in the metadata and their dependencies.
	 */
	@SuppressWarnings("ConstantConditions")
	public final void discoverAndInitialize(Bundle metadata) {
		String provider = context.getString(StartupIds.androidx_startup);
		if (metadata != null) {
			try {
				Set<String> keys = metadata.keySet();
				HashSet<Class<?>> initializing = new HashSet<>();
				for (String key : keys) {
					String value = metadata.getString(key, null);
					// Only keys whose value equals the provider string count; classes that are not
					// Initializers are skipped silently.
					if (provider.equals(value)) {
						Class<?> clazz = Class.forName(key);
						if (Initializer.class.isAssignableFrom(clazz)) {
							discovered.add(clazz);
						}
					}
				}
				for (Object component : discovered) {
					initializeComponent((Class) component, initializing);
				}
			} catch (ClassNotFoundException e) {
				throw new StartupException(e);
			}
		}
	}

	public final Object initializeComponent(Class clazz, HashSet initializing) {
		boolean traceEnabled = androidx.tracing.Trace.isEnabled();
		try {
			if (traceEnabled) {
				Trace.beginSection(clazz.getSimpleName());
			}
			// Classes still in progress on this path. Example: A depends on B, B depends on A, so
			// reaching A again throws.
			if (initializing.contains(clazz)) {
				String message = String.format("Cannot initialize %s. Cycle detected.", clazz.getName());
				throw new IllegalStateException(message);
			}
			Object result;
			if (!initialized.containsKey(clazz)) {
				// Removed only after create succeeds, so a failure leaves the class marked as in
				// progress.
				initializing.add(clazz);
				try {
					Object object = clazz.getDeclaredConstructor().newInstance();
					Initializer component = (Initializer) object;
					List dependencies = component.dependencies();
					if (!dependencies.isEmpty()) {
						for (Class dependency : (List<Class>) dependencies) {
							if (!initialized.containsKey(dependency)) {
								// Dependencies are created before this component's create, depth
								// first.
								initializeComponent(dependency, initializing);
							}
						}
					}
					result = component.create(context);
					initializing.remove(clazz);
					initialized.put(clazz, result);
				} catch (Throwable throwable) {
					// Any failure here, including a cycle found in a nested call, surfaces as
					// StartupException.
					throw new StartupException(throwable);
				}
			} else {
				result = initialized.get(clazz);
			}
			return result;
		} finally {
			Trace.endSection();
		}
	}
}
