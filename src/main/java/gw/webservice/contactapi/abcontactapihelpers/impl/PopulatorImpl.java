/*
 * Wraps one XmlBackedInstance, and the bean it came from when there is one, as a getter and setter
 * keyed by AB names. Each plain method takes its AB name from the property reference through
 * nameOf and hands off to its WithAbName form, which uses only that name and the XML. Reads coerce
 * the stored value to the type the caller's resolver gives. Fk and array reads wrap each child in
 * a new PopulatorImpl that shares this factory. Every populate method throws the same "Operation
 * not supported" exception.
 */
package gw.webservice.contactapi.abcontactapihelpers.impl;

import entity.KeyableBean;

import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.IProcedure1;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.abcontactapihelpers.core.ABContactAPIHelperException;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlGetter;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and sets the fields, foreign-key children and array children of one XmlBackedInstance,
 * beside the bean it belongs to, if any. It holds no mapper, so its populate methods throw; the
 * populators built with the mapper populate through it and hand their reads and sets to this.
 */
public class PopulatorImpl<E extends KeyableBean> implements XmlPopulator<E>, BeanPopulator<E>, IGosuClassObject {
  /**
   * Used only by getIntrinsicType; the resolver parameters of the read methods shadow it and are
   * independent of it.
   */
  final LazyTypeResolver typeResolver;
  /**
   * Null for the getters and setters built with the three-argument constructors, so getBean
   * returns null for them.
   */
  KeyableBean _bean;
  XmlBackedInstance _xml;
  /**
   * Passed unchanged to every child getter that the fk and array reads create.
   */
  Factory _factory;

  static {
    GosuClassPathThing.init();
  }

  public PopulatorImpl(LazyTypeResolver typeResolver, KeyableBean bean, XmlBackedInstance xml, Factory factory) {
    this.typeResolver = typeResolver;
    _bean = bean;
    _xml = xml;
    _factory = factory;
  }

  /**
   * A getter over the given XML, with no bean.
   */
  public PopulatorImpl(LazyTypeResolver typeResolver, XmlBackedInstance xml, Factory factory) {
    this(typeResolver, null, xml, factory);
  }

  /**
   * A setter over a new XML that names the given entity type, with no bean.
   */
  public PopulatorImpl(LazyTypeResolver typeResolver, IType type, Factory factory) {
    // type.getName() becomes the XML's entity type name, which getEntityType later resolves again
    // in "_default_".
    this(typeResolver, null, new XmlBackedInstance(type.getName()), factory);
  }

  // The AB name that the plain forms use: the property's own name, or null
  public static String nameOf(PropertyReference p) {
    // A null reference or missing property info gives a null AB name, and lookups then use null as
    // the map key.
    IPropertyInfo info = p == null ? null : p.getPropertyInfo();
    return info == null ? null : info.getName();
  }

  public Object getXmlField(LazyTypeResolver typeResolver, PropertyReference p) {
    return getXmlFieldWithAbName(typeResolver, p, nameOf(p));
  }

  /**
   * The field's value as the type that the resolver gives; null when the XML lacks the field.
   */
  public Object getXmlFieldWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
    // The stored value is converted by the runtime coercer, so a stored String asked for as
    // Integer throws ClassCastException instead of returning null.
    return TypeAsTransformer.coerceValue(_xml.getFieldValue(abName), typeResolver.get(), RuntimeCoercer.instance());
  }

  public boolean hasXmlField(PropertyReference<E, Object> p) {
    return hasXmlFieldWithAbName(p, nameOf(p));
  }

  /**
   * p is not consulted; only abName decides, and a field that was set to null still counts as
   * present.
   */
  public boolean hasXmlFieldWithAbName(PropertyReference<E, Object> p, String abName) {
    return _xml.hasField(abName);
  }

  public XmlGetter getXmlFk(LazyTypeResolver typeResolver, PropertyReference p) {
    return getXmlFkWithAbName(typeResolver, p, nameOf(p));
  }

  /**
   * A missing child gives null rather than an empty getter, so callers must check before they read
   * from it.
   */
  public XmlGetter getXmlFkWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
    XmlBackedInstance child = _xml.getFk(abName);
    // The child getter is typed by the caller's resolver, not by this instance's, and has no bean.
    return child == null ? null : new PopulatorImpl<KeyableBean>(typeResolver, child, _factory);
  }

  public List getXmlArray(LazyTypeResolver typeResolver, PropertyReference p) {
    return getXmlArrayWithAbName(typeResolver, p, nameOf(p));
  }

  /**
   * Each call builds a new list, in the XML's child order; an absent array gives an empty list.
   */
  public List getXmlArrayWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
    List<XmlGetter> children = new ArrayList<>();
    for (XmlBackedInstance child : _xml.getArray(abName)) {
      children.add(new PopulatorImpl<KeyableBean>(typeResolver, child, _factory));
    }
    return children;
  }

  public void setXmlField(LazyTypeResolver typeResolver, PropertyReference p, Object value) {
    setXmlFieldWithAbName(typeResolver, p, nameOf(p), value);
  }

  /**
   * Neither the resolver nor p is used; any value already under abName is replaced, and a null
   * value still marks the field present.
   */
  public void setXmlFieldWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName, Object value) {
    _xml.setFieldValue(abName, value);
  }

  /**
   * The live instance is returned, so later sets through this object show up in every getter over
   * the same XML.
   */
  public XmlBackedInstance getXmlBackedInstance() {
    return _xml;
  }

  /**
   * The entity type that the XML names.
   */
  public IType getEntityType() {
    // Looked up on each call from the name stored in the XML, not from typeResolver.
    return TypeSystem.getByFullName(_xml.getEntityTypeName(), "_default_");
  }

  public KeyableBean getBean() {
    return _bean;
  }

  /**
   * Like each populate method below, this fails at once without touching the XML or the bean.
   */
  public void populateXmlField(LazyTypeResolver x, PropertyReference p) {
    throw notSupported();
  }

  public void populateXmlFieldWithAbName(LazyTypeResolver x, PropertyReference p, String abName) {
    throw notSupported();
  }

  public void populateXmlArray(LazyTypeResolver x, PropertyReference p, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateXmlArrayWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateXmlFk(LazyTypeResolver x, PropertyReference p, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateXmlFkWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateBeanField(LazyTypeResolver x, PropertyReference p) {
    throw notSupported();
  }

  public void populateBeanFieldWithAbName(LazyTypeResolver x, PropertyReference p, String abName) {
    throw notSupported();
  }

  public void populateBeanArray(LazyTypeResolver x, PropertyReference p, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateBeanArrayWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateBeanFk(LazyTypeResolver x, PropertyReference p, IProcedure1 defer) {
    throw notSupported();
  }

  public void populateBeanFkWithAbName(LazyTypeResolver x, PropertyReference p, String abName, IProcedure1 defer) {
    throw notSupported();
  }

  /**
   * Throws whatever type of bean this instance holds, a contact included.
   */
  public void populateAddresses(IProcedure1 defer) {
    throw notSupported();
  }

  public void populateRelatedContacts() {
    throw notSupported();
  }

  // Populating needs the mapper, which this class does not hold
  static ABContactAPIHelperException notSupported() {
    // Returns the exception instead of throwing it, so callers write "throw notSupported()" and
    // the compiler sees that the method ends there.
    return new ABContactAPIHelperException("Operation not supported");
  }

  @Override
  public IType getIntrinsicType() {
    // Parameterized by the resolved entity type, for example PopulatorImpl<entity.Address> for a
    // getter built with the Address resolver.
    return GosuRuntimeMethods.getType(this).getParameterizedType(typeResolver.get());
  }
}
