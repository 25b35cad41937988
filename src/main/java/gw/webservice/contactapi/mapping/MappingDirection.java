package gw.webservice.contactapi.mapping;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

/**
 * Which way a mapping may be used: bean to XML, XML to bean, or both.
 */
public enum MappingDirection implements IGosuClassObject {
  TO_XML,
  TO_BEAN,
  BOTH;

  static {
    GosuClassPathThing.init();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
