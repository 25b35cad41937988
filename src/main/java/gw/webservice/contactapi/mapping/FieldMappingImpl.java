/*
 * Maps one scalar property of a bean of type E to and from a single XML field named by the AB
 * name. It reuses BaseMapping's storage and direction check and keeps its own E resolver for
 * getIntrinsicType and the with copies. The populators receive the Object type resolver for the
 * field's value.
 */
package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;

public class FieldMappingImpl<E extends KeyableBean> extends BaseMapping<E> implements FieldMapping<E>, IGosuClassObject {

  LazyTypeResolver eResolver;

  static {
    GosuClassPathThing.init();
  }
  
  public FieldMappingImpl(LazyTypeResolver eResolver, PropertyReference prop) {
    // Direction defaults to BOTH, and the AB name is the property's name, or null if prop or its
    // property info is null.
    this(eResolver, prop, MappingDirection.BOTH, prop==null || prop.getPropertyInfo()==null
        ? null
        : prop.getPropertyInfo().getName());
    this.eResolver = eResolver;
  }

  public FieldMappingImpl(PropertyReference<E, Object> prop) {
    // Without an explicit resolver, E resolves to entity.KeyableBean by full name.
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
      prop);
  }
  
  protected FieldMappingImpl(LazyTypeResolver eResolver, PropertyReference prop, MappingDirection dir, String abName) {
    // the base mapping resolves its type lazily through eResolver
    super(new LazyTypeResolver(() -> eResolver.get()), prop, dir, abName);
    this.eResolver = eResolver;
  }
  
  protected FieldMappingImpl(PropertyReference<E, Object> prop, MappingDirection dir, String abName) {
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
      prop, dir, abName);
  }
  
  @Override
  public IType getIntrinsicType() {
    // Parameterizes this object's runtime Gosu type with the resolved E type.
    return GosuRuntimeMethods.getType(this).getParameterizedType(eResolver.get());
  }

  public FieldMappingImpl<E> withMappingDirection(MappingDirection md) {
    // Returns a copy with the new direction that shares the resolver, property and AB name; this
    // mapping is left unchanged.
    return new FieldMappingImpl<E>(eResolver, getProperty(), md, getABName());
  }

  public FieldMappingImpl<E> withABName(String newABName) {
    return new FieldMappingImpl<E>(eResolver, getProperty(), getDirection(), newABName);
  }

  @Override
  public void populateXml(XmlPopulator<E> xmlPopulator) {
    // Throws for a TO_BEAN mapping before the populator is touched.
    this.checkDirection(MappingDirection.TO_XML);
    xmlPopulator.populateXmlFieldWithAbName(ClassLazyTypeResolver.Object, getProperty(), getABName());
  }

  @Override
  public void populateBean(BeanPopulator<E> beanPopulator) {
    // Throws for a TO_XML mapping; BOTH and TO_BEAN mappings proceed.
    this.checkDirection(MappingDirection.TO_BEAN);
    beanPopulator.populateBeanFieldWithAbName(ClassLazyTypeResolver.Object, getProperty(), getABName());
  }
}
