package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public interface PropertyMapping<E extends KeyableBean> extends IGosuClassObject {
  // Forces the Gosu class path to be set up when the interface is initialized
  boolean begin$ = begin$();

  /**
   * Returns true only so the call can initialize a field, since interface fields must be given a
   * value.
   */
  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  public PropertyReference<E, Object> getProperty();
  public MappingDirection getDirection();
  public String getABName();
}
