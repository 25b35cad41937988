/*
 * Marks a Gosu object that exposes, through getBean, the KeyableBean it works on.
 */
package gw.webservice.contactapi.abcontactapihelpers.core;

import entity.KeyableBean;

import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public interface HasBean<E extends KeyableBean> extends IGosuClassObject {
  boolean begin$ = begin$();

  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  KeyableBean getBean();
}
