package gw.webservice.contactapi.abcontactapihelpers.core;

import entity.KeyableBean;

import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;

/**
 * Allows for setting simple types on an XmlBackedInstance
 */
public interface XmlSetter<E extends KeyableBean> extends XmlGetter<E> {
  /**
   * Initializing this constant runs begin$(), standing in for the static block an interface cannot
   * have.
   */
  boolean begin$ = begin$();

  /**
   * Each interface declares its own begin$ because static interface methods are not inherited.
   */
  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  /**
   * sets a simple XML value
   * Example:
   * firstname: String
   */
  void setXmlField(LazyTypeResolver x, PropertyReference p, Object value);

  /**
   * sets a simple XML value
   * Example:
   * firstname: String
   */
  void setXmlFieldWithAbName(LazyTypeResolver x, PropertyReference p, String abName, Object value);
}
