/*
 * Exposes the XmlBackedInstance that holds the data, together with the entity IType it corresponds
 * to; XmlGetter builds on this interface.
 */
package gw.webservice.contactapi.abcontactapihelpers.core;

import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;

public interface HasXmlBackedInstance extends IGosuClassObject {
  boolean begin$ = begin$();

  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  XmlBackedInstance getXmlBackedInstance();
  IType getEntityType();
}
