/*
 * Declares the operations that fill a KeyableBean from its XML-backed counterpart, combining the
 * reads of XmlGetter with the target bean from HasBean. Each populate method names the bean
 * property through a PropertyReference. The WithAbName variants pass an explicit AB name, and the
 * array, foreign-key and address methods take an IProcedure1 defer callback.
 */
package gw.webservice.contactapi.abcontactapihelpers.core;

import entity.KeyableBean;

import gw.lang.function.IProcedure1;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;

public interface BeanPopulator<E extends KeyableBean> extends XmlGetter<E>, HasBean<E> {
  /**
   * Computing this constant runs GosuClassPathThing.init() when the interface is initialized,
   * because interfaces cannot have static blocks.
   */
  boolean begin$ = begin$();

  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  void populateBeanField(LazyTypeResolver x, PropertyReference p);
  void populateBeanFieldWithAbName(LazyTypeResolver x, PropertyReference p, String abName);
  void populateBeanArray(LazyTypeResolver x, PropertyReference p, IProcedure1 defer);
  void populateBeanArrayWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer);
  void populateBeanFk(LazyTypeResolver x, PropertyReference p, IProcedure1 defer);
  void populateBeanFkWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer);
  void populateAddresses(IProcedure1 defer);
  void populateRelatedContacts();
}
