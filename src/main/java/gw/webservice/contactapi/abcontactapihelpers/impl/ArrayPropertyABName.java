/*
 * Pairs a property reference with the AB name it maps to, for array properties whose element type
 * T is bounded by KeyableBean. The two LazyTypeResolvers stand for the Gosu type arguments E and
 * T. They are stored so that getIntrinsicType can rebuild the parameterized type at run time,
 * since Java erases the type arguments. When no AB name is given, it defaults to the property's
 * own name.
 */
package gw.webservice.contactapi.abcontactapihelpers.impl;

import entity.KeyableBean;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

/**
 * Keeps track of both the property and the AB name of an array object.
 */
class ArrayPropertyABName<E, T extends KeyableBean> implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  public PropertyReference<E, Object> getProperty() {
    return _property;
  }
  public void setProperty(PropertyReference<E, Object> value) {
    _property = value;
  }
  public String getABName() {
    return _abName;
  }

  public void setABName(String abName) {
    _abName = abName;
  }

  public String getPropertyName() {
    // Returns null if either the property or its property info is missing.
    IPropertyInfo info = _property == null ? null : _property.getPropertyInfo();
    return info == null ? null : info.getName();
  }

  PropertyReference<E, Object> _property;
  String _abName;
  LazyTypeResolver typeE;
  LazyTypeResolver typeT;

  public ArrayPropertyABName(LazyTypeResolver typeResolverE, LazyTypeResolver typeResolverT, PropertyReference property, String abName) {
    typeE = typeResolverE;
    typeT = typeResolverT;
    _property = property;
    _abName = abName;
  }

  // Resolves the default bound of T
  private static IType keyableBeanType() {
    // This lookup is reached only through the LazyTypeResolver, so entity.KeyableBean is resolved
    // when get is first called, not at construction.
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }

  public ArrayPropertyABName(PropertyReference<E, Object> property, String abName) {
    this(ClassLazyTypeResolver.Object, new LazyTypeResolver(ArrayPropertyABName::keyableBeanType), property, abName);
  }

  public ArrayPropertyABName(PropertyReference<E, Object> property) {
    this(ClassLazyTypeResolver.Object, new LazyTypeResolver(ArrayPropertyABName::keyableBeanType), property);
  }

  public ArrayPropertyABName(LazyTypeResolver typeResolverE, LazyTypeResolver typeResolverT, PropertyReference property) {
    // The AB name falls back to the property name; a null property or null property info yields a
    // null AB name instead of a NullPointerException.
    this(typeResolverE, typeResolverT, property,
        property == null || property.getPropertyInfo() == null ? null : property.getPropertyInfo().getName());
  }

  @Override
  public IType getIntrinsicType() {
    IType type = GosuRuntimeMethods.getType(this);
    IType[] types = new IType[2];
    types[0] = typeE.get();
    types[1] = typeT.get();
    // For example, with the default resolvers this yields this class parameterized as <Object,
    // KeyableBean>.
    return type.getParameterizedType(types);
  }
}
