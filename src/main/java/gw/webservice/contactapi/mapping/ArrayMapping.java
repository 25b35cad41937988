package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;

/**
 * Maps the MANY side of a one-to-many relationship.
 * e.g. A Contact that has child Addresses.
 *
 *   For ArrayMappings, you need to specify the direction of the Mapping:
 *     TO_XML : Array of T elements to be put into the AB Application XML
 *     TO_BEAN : Array of T elements to be pulled out of the AB Application XML
 */
public interface ArrayMapping<E extends KeyableBean, T extends KeyableBean> extends LinkMapping<E,T> {
  /**
   * Initializing this constant calls GosuClassPathThing.init(), so the Gosu class path is set up
   * whenever this interface is initialized.
   */
  boolean begin$ = begin$();

  /**
   * Returns true only so that it can serve as the initializer of begin$.
   */
  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  /**
   * The array property on the entity E which holds the array
   * of T elements of the MANY side of the one-to-many relationship.
   */
  public PropertyReference<E,Object> getArrayProperty();
}
