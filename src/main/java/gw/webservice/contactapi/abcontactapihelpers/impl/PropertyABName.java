/*
 * Pairs a property reference with the AB name it maps to, for single-valued properties. The two
 * LazyTypeResolvers stand for the Gosu type arguments E and V. They are kept so that
 * getIntrinsicType can report the parameterized type despite Java erasure. If no AB name is
 * supplied, the name of the referenced property is used.
 */
package gw.webservice.contactapi.abcontactapihelpers.impl;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

/**
 * Keeps track of both the property and the AB name of an object.
 */
class PropertyABName<E, V> implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  public PropertyReference<E, V> getProperty() {
    return _property;
  }
  public void setProperty(PropertyReference<E, V> value) {
    _property = value;
  }
  public String getABName() {
    return _abName;
  }

  public void setABName(String abName) {
    _abName = abName;
  }

  public String getPropertyName() {
    IPropertyInfo info = _property == null ? null : _property.getPropertyInfo();
    // Gives null when the property or its info is absent.
    return info == null ? null : info.getName();
  }

  PropertyReference<E, V> _property;
  String _abName;
  LazyTypeResolver typeE;
  LazyTypeResolver typeV;

  public PropertyABName(LazyTypeResolver typeResolverE, LazyTypeResolver typeResolverV, PropertyReference property, String abName) {
    typeE = typeResolverE;
    typeV = typeResolverV;
    _property = property;
    _abName = abName;

  }

  public PropertyABName(PropertyReference<E, V> property, String abName) {
    // Given only a property, both type arguments default to Object.
    this(ClassLazyTypeResolver.Object, ClassLazyTypeResolver.Object, property, abName);
  }

  public PropertyABName(PropertyReference<E, V> property) {
    this(ClassLazyTypeResolver.Object, ClassLazyTypeResolver.Object, property);
  }

  public PropertyABName(LazyTypeResolver typeResolverE, LazyTypeResolver typeResolverV, PropertyReference property) {
    // A null property or null property info leaves the AB name null rather than throwing.
    this(typeResolverE, typeResolverV, property,
        property == null || property.getPropertyInfo() == null ? null : property.getPropertyInfo().getName());
  }

  @Override
  public IType getIntrinsicType() {
    IType type = GosuRuntimeMethods.getType(this);
    IType[] types = new IType[2];
    types[0] = typeE.get();
    types[1] = typeV.get();
    // For example, the property-only constructors produce this class parameterized as <Object,
    // Object>.
    return type.getParameterizedType(types);
  }
}
