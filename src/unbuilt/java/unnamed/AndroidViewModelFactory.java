/*
 * Creates view-model instances. Classes assignable to ApplicationViewModel get an Application
 * through their public one-argument constructor, and other classes go to the superclass create.
 * The Application comes from the constructor or, when that was null, from the APPLICATION entry of
 * the supplied extras. Both create overloads follow that rule and hand the reflective construction
 * to createViewModel.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AndroidViewModelFactory extends RealNameLauncher {

    public static AndroidViewModelFactory factoryInstance = null;
    public final Application application;

    public AndroidViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public final BaseViewModel create(Class clazz, ModelExtras extras) {
        if (this.application != null) {
            return create(clazz);
        } else {
            ExtrasKey key = ExtrasKey.APPLICATION;
            Application application = (Application) extras.values.get(key);
            if (application != null) {
                return createViewModel(clazz, application);
            } else if (!ApplicationViewModel.class.isAssignableFrom(clazz)) {
                return super.create(clazz);
            } else {
                AdInspectorListener.throwIllegalArgument("CreationExtras must have an application by `APPLICATION_KEY`");
                return null;
            }
        }
    }

    @Override
    public final BaseViewModel create(Class clazz) {
        Application application = this.application;
        if (application != null) {
            return createViewModel(clazz, application);
        } else {
            ErrorHandler2.throwUnsupported("AndroidViewModelFactory constructed with "
                    + "empty constructor works only with "
                    + "create(modelClass: Class<T>, extras: CreationExtras).");
            return null;
        }
    }

    public final BaseViewModel createViewModel(Class clazz, Application application) {
        if (ApplicationViewModel.class.isAssignableFrom(clazz)) {
            BaseViewModel viewModel;
            try {
                // getConstructor finds only a public constructor whose single parameter is an
                // Application, so a model without one lands in the NoSuchMethodException branch.
                viewModel = (BaseViewModel) clazz.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                // All four reflective failures go through the same Logger2.rethrow call, together
                // with the model class.
                Logger2.rethrow("Cannot create an instance of ", clazz, e);
                return null;
            } catch (IllegalAccessException e) {
                Logger2.rethrow("Cannot create an instance of ", clazz, e);
                return null;
            } catch (InstantiationException e) {
                Logger2.rethrow("Cannot create an instance of ", clazz, e);
                return null;
            } catch (InvocationTargetException e) {
                Logger2.rethrow("Cannot create an instance of ", clazz, e);
                return null;
            }
            viewModel.getClass();
            return viewModel;
        } else {
            return super.create(clazz);
        }
    }
}
