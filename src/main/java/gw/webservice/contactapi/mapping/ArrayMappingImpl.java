/*
 * Maps an array property of a bean of type E, whose elements are beans of type T, to and from an
 * array in the XML. Every constructor ends in the protected five-argument one. That constructor
 * hands the property, direction and AB name to BaseMapping and keeps the E and T type resolvers.
 * The with methods build new instances instead of changing this one. Each populate call first runs
 * the base checkDirection, then gives the populator the T resolver, the array property, the AB
 * name and the onCreate callback.
 */
package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.IProcedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;

public class ArrayMappingImpl<E extends KeyableBean, T extends KeyableBean> extends gw.webservice.contactapi.mapping.BaseMapping<E> implements ArrayMapping<E,T>, IGosuClassObject {

  LazyTypeResolver eResolver;
  LazyTypeResolver tResolver;

  static {
    GosuClassPathThing.init();
  }
  
  /**
   * Direction defaults to BOTH, and the AB name is the property's own name, or null when prop or
   * its property info is null.
   */
  public ArrayMappingImpl(LazyTypeResolver eResolver, LazyTypeResolver tResolver, PropertyReference prop) {
    this(eResolver, tResolver, prop, MappingDirection.BOTH, prop==null || prop.getPropertyInfo()==null
        ? null
        : prop.getPropertyInfo().getName());
    this.eResolver = eResolver;
    this.tResolver = tResolver;
  }
  
  /**
   * With no resolvers given, both E and T resolve to entity.KeyableBean by full name.
   */
  public ArrayMappingImpl(PropertyReference<E, Object> prop) {
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")), prop);
  }
  
  protected ArrayMappingImpl(LazyTypeResolver eResolver, LazyTypeResolver tResolver, PropertyReference arrayProperty, MappingDirection dir, String abName) {
    // the base mapping resolves its type lazily through eResolver
    super(new LazyTypeResolver(() -> eResolver.get()), arrayProperty, dir, abName);
    _arrayProperty = arrayProperty;
    this.eResolver = eResolver;
    this.tResolver = tResolver;
  }
  
  protected ArrayMappingImpl(PropertyReference<E, Object> arrayProperty, MappingDirection dir, String abName) {
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
        arrayProperty, dir, abName);
  }
  
  PropertyReference<E,Object> _arrayProperty;

  @Override
  public PropertyReference<E,Object> getArrayProperty() {
    return _arrayProperty;
  }
  
  @Override
  public IType getIntrinsicType() {
    // Parameterizes this object's runtime Gosu type with both resolved types, so the reported type
    // carries E and T rather than the bare generic class.
    return GosuRuntimeMethods.getType(this).getParameterizedType(eResolver.get(), tResolver.get());
  }

  public ArrayMappingImpl<E,T> withMappingDirection(MappingDirection md) {
    // Returns a copy that shares the resolvers, property and AB name and differs only in
    // direction, leaving this mapping unchanged.
    return new ArrayMappingImpl<E,T>(eResolver, tResolver, this._arrayProperty, md, getABName());
  }

  public ArrayMappingImpl<E,T> withABName(String newABName) {
    return new ArrayMappingImpl<E,T>(eResolver, tResolver, this._arrayProperty, getDirection(), newABName);
  }

  @Override
  public void populateXml(XmlPopulator xmlPopulator, IProcedure1 callback) {
    this.checkDirection(MappingDirection.TO_XML);
    // The T resolver tells the populator which element type the array holds. getProperty() returns
    // the same reference as _arrayProperty, because the constructor passed it to the base.
    xmlPopulator.populateXmlArrayWithAbName(tResolver, getProperty(), getABName(), callback);
  }

  @Override
  public void populateBean(BeanPopulator beanPopulator, IProcedure1 callback) {
    this.checkDirection(MappingDirection.TO_BEAN);
    beanPopulator.populateBeanArrayWithAbName(tResolver, getProperty(), getABName(), callback);
  }
}
