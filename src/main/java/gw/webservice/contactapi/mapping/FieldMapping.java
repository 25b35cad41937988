package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.lang.reflect.gs.GosuClassPathThing;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;

/**
 * Maps an individual field on a bean. 
 */
public interface FieldMapping<E extends KeyableBean> extends PropertyMapping<E> {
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
   * Populates a Field on a XMLElement, if the field exists on the Bean.
   */  
  void populateXml(XmlPopulator<E> xmlPopulator);
  
  /**
   * Populates a Field on a Bean, if the field exists on the XMLElement.
   */
  void populateBean(BeanPopulator<E> beanPopulator);

}
