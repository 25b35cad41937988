/*
 * A stateless Gosu class object: its static block initializes the Gosu class path, and
 * getIntrinsicType returns its runtime Gosu type.
 */
package gw.webservice.contactapi;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public class AddressBookUIDTuple implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
