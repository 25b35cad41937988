/*
 * Maps a single-valued link from a bean of type E to one bean of type T to and from the XML. Every
 * constructor ends in the protected five-argument one. That constructor stores the property both
 * in the base and in _fkProperty and keeps separate E and T resolvers. Each populate method checks
 * direction first. It then gives the populator the T resolver, the property, the AB name and the
 * onCreate callback, which LinkMapping describes as being called with a newly created element.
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

public class FkMappingImpl<E extends KeyableBean, T extends KeyableBean> extends gw.webservice.contactapi.mapping.BaseMapping<E> implements FkMapping<E,T>, IGosuClassObject {

  LazyTypeResolver eResolver;
  LazyTypeResolver tResolver;

  static {
    GosuClassPathThing.init();
  }
  
  public FkMappingImpl(LazyTypeResolver eResolver, LazyTypeResolver tResolver, PropertyReference prop) {
    // Direction defaults to BOTH, and the AB name is the property's name, or null if prop or its
    // info is null.
    this(eResolver, tResolver, prop, MappingDirection.BOTH, prop==null || prop.getPropertyInfo()==null
        ? null
        : prop.getPropertyInfo().getName());
    this.eResolver = eResolver;
    this.tResolver = tResolver;
  }
  
  public FkMappingImpl(PropertyReference<E, T> prop) {
    // With no resolvers given, E and T both resolve to entity.KeyableBean, so getIntrinsicType
    // reports KeyableBean for both parameters.
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")), prop);
  }
  
  protected FkMappingImpl(LazyTypeResolver eResolver, LazyTypeResolver tResolver, PropertyReference fkProperty, MappingDirection dir, String abName) {
    // the base mapping resolves its type lazily through eResolver
    super(new LazyTypeResolver(() -> eResolver.get()), fkProperty, dir, abName);
    this.eResolver = eResolver;
    this.tResolver = tResolver;
    _fkProperty = fkProperty;
  }

  protected FkMappingImpl(PropertyReference<E, T> fkProperty, MappingDirection dir, String abName) {
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
        fkProperty, dir, abName);
  }

  PropertyReference<E,T> _fkProperty;

  @Override
  public PropertyReference<E,T> getFkProperty() {
    return _fkProperty;
  }
  
  @Override
  public IType getIntrinsicType() {
    // Parameterizes the runtime Gosu type with the resolved E and T types, in that order.
    return GosuRuntimeMethods.getType(this).getParameterizedType(eResolver.get(), tResolver.get());
  }
  
  public FkMappingImpl<E,T> withMappingDirection(MappingDirection md) {
    // Copies keep the same resolvers and property; only the direction or AB name differs.
    return new FkMappingImpl<E,T>(eResolver, tResolver, getFkProperty(), md, getABName());
  }

  public FkMappingImpl<E,T> withABName(String newABName) {
    return new FkMappingImpl<E,T>(eResolver, tResolver, getFkProperty(), getDirection(), newABName);
  }

  @Override
  public void populateXml(XmlPopulator xmlPopulator, IProcedure1 callback) {
    this.checkDirection(MappingDirection.TO_XML);
    // getProperty() and getFkProperty() return the same reference, because both were set from
    // fkProperty in the constructor.
    xmlPopulator.populateXmlFkWithAbName(tResolver, getProperty(), getABName(), callback);
  }

  @Override
  public void populateBean(BeanPopulator beanPopulator, IProcedure1 callback) {
    this.checkDirection(MappingDirection.TO_BEAN);
    // Throws for a TO_XML mapping before the bean populator is called.
    beanPopulator.populateBeanFkWithAbName(tResolver, getProperty(), getABName(), callback);
  }
}
