/*
 * Serves as a static registry for one IGiftAnimProvider. registerProvider records a class, and the
 * first obtainAnimSpec with a non-empty key builds an instance through its no-argument
 * constructor. The instance is cached for the life of the process. Registering after that instance
 * exists has no effect, because sProvider is never reset. A key that is null or empty returns null
 * without creating the provider.
 */
package cn.teldero.livesdk.studio.util.anim;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Don't implement {@link IGiftAnimProvider} directly, unless you have a too complicated requirement.
 * Otherwise {@link GiftAnimationProviderSimple} is a better choice.
 * And register it by invoke {@link GiftAnimationProvider#registerProvider(Class)}.
 * And then, call {@link GiftAnimationProvider#obtainAnimSpec(String)} and obtain what you want.
 */
public class GiftAnimationProvider {
    private static final Object S_LOCK = GiftAnimationProvider.class;
    private static Class<? extends IGiftAnimProvider> sProviderCls;
    private static IGiftAnimProvider sProvider;

    public static void registerProvider(Class<? extends IGiftAnimProvider> providerClazz) {
        // Stores only the class; nothing is built until the first lookup.
        sProviderCls = providerClazz;
    }

    public static IGiftAnimProvider.AnimSpec obtainAnimSpec(String mapping) {
        if (!TextUtils.isEmpty(mapping)) {
            IGiftAnimProvider provider = getProvider();
            if (provider != null) {
                return provider.obtainAnimSpec(mapping);
            }
        }
        return null;
    }

    private static IGiftAnimProvider getProvider() {
        // The outer check skips the lock once the provider exists, and the inner check stops two
        // racing threads from each building an instance.
        if (sProvider == null) {
            synchronized (S_LOCK) {
                if ((sProvider == null) && (sProviderCls != null)) {
                    try {
                        // Needs a no-argument constructor declared in that class; without one,
                        // NoSuchMethodException is thrown.
                        Constructor<? extends IGiftAnimProvider> constructor = sProviderCls.getDeclaredConstructor();
                        // Opens a private constructor for the call and restores the flag after a
                        // successful build.
                        boolean accessible = constructor.isAccessible();
                        if (!accessible) {
                            constructor.setAccessible(true);
                        }

                        sProvider = constructor.newInstance();
                        if (!accessible) {
                            constructor.setAccessible(false);
                        }
                    } catch (NoSuchMethodException e) {
                        // Failures are only printed; sProvider stays null, so this lookup returns
                        // null and the next one tries again.
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sProvider;
    }
}
