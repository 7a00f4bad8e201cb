/*
 * Dagger factory for BasicDialogFactory, which takes no dependencies; create() always returns one
 * shared factory, while each get() builds a new BasicDialogFactory.
 */
package nl.zalnefen.hulpapp.ui.dialog;

import dagger.internal.Factory;

public final class BasicDialogFactory_Factory implements Factory<BasicDialogFactory> {
  @Override
  public BasicDialogFactory get() {
    return newInstance();
  }

  public static BasicDialogFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BasicDialogFactory newInstance() {
    return new BasicDialogFactory();
  }

  /**
   * The holder class defers creating the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final BasicDialogFactory_Factory INSTANCE = new BasicDialogFactory_Factory();
  }
}
