/*
 * Dagger factory for AboutViewModel: get() builds a new view model on each call, while create()
 * returns one shared factory held in a lazily initialized holder class.
 */
package nl.zalnefen.hulpapp.ui.about;

import dagger.internal.Factory;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  @Override
  public AboutViewModel get() {
    return newInstance();
  }

  public static AboutViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AboutViewModel newInstance() {
    return new AboutViewModel();
  }

  private static final class InstanceHolder {
    private static final AboutViewModel_Factory INSTANCE = new AboutViewModel_Factory();
  }
}
