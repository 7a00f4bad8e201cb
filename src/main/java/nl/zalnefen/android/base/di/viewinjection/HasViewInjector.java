/*
 * Lets an Application supply the injector AndroidViewInjection applies to views.
 */
package nl.zalnefen.android.base.di.viewinjection;

import android.view.View;

import dagger.android.AndroidInjector;

public interface HasViewInjector {
    AndroidInjector<View> viewInjector();
}
