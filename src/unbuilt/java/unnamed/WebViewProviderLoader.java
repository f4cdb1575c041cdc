/*
 * Resolves the WebView provider once, at class load, into the static provider field.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderLoader {

    public static final WebViewProvider provider;

    public WebViewProviderLoader() {
    }

    static {
        WebViewProvider loaded;
        try {
            // The boundary factory is wrapped in a proxy for
            // WebViewProviderFactoryBoundaryInterface and then in MultiTypeDelegate.
            loaded = new MultiTypeDelegate((WebViewProviderFactoryBoundaryInterface) AuthUtils.createProxy(WebViewProviderFactoryBoundaryInterface.class, DialogTextFactory.loadProviderFactory()), 13);
        }
        catch (IllegalAccessException illegalaccessexception) {
            Logger2.handle(illegalaccessexception);
            loaded = null;
        }
        catch (InvocationTargetException invocationtargetexception) {
            Logger2.handle(invocationtargetexception);
            loaded = null;
        }
        catch (ClassNotFoundException classnotfoundexception) {
            // A missing provider class gives the MiscUtils fallback, while reflective access
            // errors are logged and leave provider null, so callers must check for null.
            loaded = new MiscUtils();
        }
        catch (NoSuchMethodException nosuchmethodexception) {
            Logger2.handle(nosuchmethodexception);
            loaded = null;
        }
        provider = loaded;
    }
}
