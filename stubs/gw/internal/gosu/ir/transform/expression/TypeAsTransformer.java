// Stand-in for the Gosu runtime's "as" cast: a value passes when it is null or of the type.
package gw.internal.gosu.ir.transform.expression;

import gw.lang.reflect.IType;

public class TypeAsTransformer {
  public static Object coerceValue(Object value, IType type, Object coercer) {
    if (value == null || type.getJavaClass().isInstance(value)) {
      return value;
    }
    throw new ClassCastException(value.getClass().getName() + " cannot be cast to " + type.getName());
  }
}
