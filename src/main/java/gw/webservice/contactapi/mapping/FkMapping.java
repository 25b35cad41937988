package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;

/**
 * Maps one side of a 1-to-1 relationship. e.g. The Primary Address on a Person.
 * <p/>
 * For FkMappings, you need to specify the direction of the Mapping:
 * TO_XML : KeyableBean of class T to be put into the AB Application XML
 * TO_BEAN : KeyableBean of class T to be pulled out of the AB Application XML
 */
public interface FkMapping<E extends KeyableBean, T extends KeyableBean> extends LinkMapping<E,T> {
  /**
   * Initializing this constant calls GosuClassPathThing.init(), so the Gosu class path is set up
   * whenever this interface is initialized.
   */
  boolean begin$ = begin$();

  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  /**
   * The Property Reference to the KeyableBean (of class T) that is being pointed to.
   */
  PropertyReference<E, T> getFkProperty();
}
