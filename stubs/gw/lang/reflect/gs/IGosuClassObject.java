// Stand-in for the Gosu runtime's interface of objects that report their own runtime type.
package gw.lang.reflect.gs;

import gw.lang.reflect.IType;

public interface IGosuClassObject {
  IType getIntrinsicType();
}
