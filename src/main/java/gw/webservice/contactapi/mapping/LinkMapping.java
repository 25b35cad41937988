package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.lang.function.IProcedure1;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;

/**
 * This is a base interface for the property mappings of linked entities.
 */
public interface LinkMapping <E extends KeyableBean, T extends KeyableBean> extends PropertyMapping<E> {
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
   * Populates the linked XML element(s), if the field exists on the Bean.
   * In the case of an array, the array property of the bean must exist.
   *
   * If the field on the bean (or one of the elements in the array) has
   * just been created, <i>onCreate</i> will be called with it.
   * This is useful when associated entities also need to be updated.
   *
   * @param xmlPopulator The xmlPopulator
   * @param onCreate A Procedure to be called with the created element
   */
  void populateXml(XmlPopulator xmlPopulator, IProcedure1 onCreate);

  /**
   * Populates the linked Field on a Bean, if the field exists on the XMLElement.
   * In the case of an array, the array property of the bean must exist.
   *
   * If the field on the bean (or one of the elements in the array) has
   * just been created, <i>onCreate</i> will be called with it.
   * This is useful when associated entities also need to be updated.
   *
   * @param beanPopulator The beanPopulator
   * @param onCreate A Procedure to be called with the created bean, should the field be created on the bean
   */
  void populateBean(BeanPopulator beanPopulator, IProcedure1 onCreate);
}
