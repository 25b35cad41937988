/*
 * Reads values from the XML side. Single fields come back as plain Objects, and foreign keys come
 * back as further XmlGetter instances so reads can descend into nested objects. Arrays come back
 * as raw Lists. Each read has a WithAbName variant that takes an explicit AB name, and the
 * hasXmlField methods test whether a field is present.
 */
package gw.webservice.contactapi.abcontactapihelpers.core;

import entity.KeyableBean;

import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;

import java.util.List;

public interface XmlGetter<E extends KeyableBean> extends HasXmlBackedInstance {
  boolean begin$ = begin$();

  static boolean begin$() {
    GosuClassPathThing.init();
    return true;
  }

  Object getXmlField(LazyTypeResolver x, PropertyReference p);
  Object getXmlFieldWithAbName(LazyTypeResolver x, PropertyReference p, String abName);
  boolean hasXmlField(PropertyReference<E, Object> p);
  boolean hasXmlFieldWithAbName(PropertyReference<E, Object> p, String abName);
  XmlGetter getXmlFk(LazyTypeResolver x, PropertyReference p);
  XmlGetter getXmlFkWithAbName(LazyTypeResolver x, PropertyReference p, String abName);
  List getXmlArray(LazyTypeResolver x, PropertyReference p);
  List getXmlArrayWithAbName(LazyTypeResolver x, PropertyReference p, String abName);
}
