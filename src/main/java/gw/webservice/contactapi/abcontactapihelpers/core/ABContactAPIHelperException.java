package gw.webservice.contactapi.abcontactapihelpers.core;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

/**
 * A RuntimeException thrown by the library when it encounters an error or when some other exception is thrown downstream
 */
public class ABContactAPIHelperException extends RuntimeException implements IGosuClassObject {
  static {
    // Runs once when the class is initialized, before any instance is built.
    GosuClassPathThing.init();
  }

  public ABContactAPIHelperException(String msg) {
    super(msg);
  }

  /**
   * Keeps the downstream exception as the cause so its stack trace stays attached.
   */
  public ABContactAPIHelperException(String msg, Throwable theCause) {
    super(msg, theCause);
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
