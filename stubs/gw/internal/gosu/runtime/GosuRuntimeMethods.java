// Stand-in for the Gosu runtime's helper methods that compiled classes call.
package gw.internal.gosu.runtime;

import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

public class GosuRuntimeMethods {
  public static IType getType(Object object) {
    return TypeSystem.getFromObject(object);
  }

  /**
   * True when a value of type from may be used as a value of type to.
   */
  public static boolean isStructurallyAssignable(IType to, IType from) {
    return to != null && from != null && to.getJavaClass().isAssignableFrom(from.getJavaClass());
  }
}
