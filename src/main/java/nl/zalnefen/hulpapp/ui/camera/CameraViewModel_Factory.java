/*
 * Dagger factory for CameraViewModel, which takes no dependencies: each get() constructs a fresh
 * instance, and create() returns the single factory, built when its holder class first loads.
 */
package nl.zalnefen.hulpapp.ui.camera;

import dagger.internal.Factory;

public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  @Override
  public CameraViewModel get() {
    return newInstance();
  }

  public static CameraViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CameraViewModel newInstance() {
    return new CameraViewModel();
  }

  private static final class InstanceHolder {
    private static final CameraViewModel_Factory INSTANCE = new CameraViewModel_Factory();
  }
}
