package gw.webservice.contactapi.abcontactapihelpers.core;

import entity.KeyableBean;

import gw.lang.function.IProcedure1;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;

/**
 * Populates an XmlBackedInstance from a BeanBackedInstance
 */
public interface XmlPopulator<E extends KeyableBean> extends XmlSetter<E>, XmlGetter<E>, HasBean<E> {
  /**
   * Interface fields are implicitly static and final. Initializing this one is what calls begin$()
   * and so GosuClassPathThing.init().
   */
  boolean begin$ = begin$();

  /**
   * Returns true only so it can serve as the constant's initializer. The value itself is not read
   * here.
   */
  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  /**
   * Populate a simple primitive type
   * Example:
   * firstname: String
   */
  void populateXmlField(LazyTypeResolver x, PropertyReference p);

  /**
   * Populate a simple primitive type
   * Example:
   * firstname: String
   */
  void populateXmlFieldWithAbName(LazyTypeResolver x, PropertyReference p, String abName);

  /**
   * populate an array of simple primitive type
   * Example:
   * arr: String[]
   */
  void populateXmlArray(LazyTypeResolver x, PropertyReference p, IProcedure1 defer);

  /**
   * populate an array of simple primitive type
   * Example:
   * arr: String[]
   */
  void populateXmlArrayWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer);

  /**
   * populate a foreign key relation
   * Example:
   * user: User
   */
  void populateXmlFk(LazyTypeResolver x, PropertyReference p, IProcedure1 defer);

  /**
   * populate a foreign key relation
   * Example:
   * user: User
   */
  void populateXmlFkWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer);
}
