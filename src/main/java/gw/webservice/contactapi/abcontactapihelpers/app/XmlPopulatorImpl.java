/*
 * Fills an XmlBackedInstance from the properties of a KeyableBean by passing each field, foreign
 * key and array to a ContactIntegrationXMLMapperBase, together with the bean's original-values
 * XML. For a foreign key or array, the caller's populator block is wrapped in one of the nested
 * Function2 classes. When that function is invoked, it builds new XML for the related bean and
 * runs the block on a child XmlPopulatorImpl that shares this instance's mapper, factory and
 * late-bound flag. Reads, writes and presence checks are not sent to the mapper; they go to a
 * PopulatorImpl built on the same bean and XML. Every constructor chains into the seven-argument
 * one, which sets all fields.
 */
package gw.webservice.contactapi.abcontactapihelpers.app;

import entity.Contact;
import entity.KeyableBean;

import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.Function2;
import gw.lang.function.IProcedure1;
import gw.lang.parser.coercers.TypeVariableCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.ContactIntegrationXMLMapperBase;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlGetter;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.abcontactapihelpers.impl.Factory;
import gw.webservice.contactapi.abcontactapihelpers.impl.PopulatorImpl;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;

import java.util.List;

/**
 * E is the bean type the populator works on; its runtime value comes from typeResolver, which
 * getIntrinsicType reports and callBlockForPopulatorFn uses for coercion.
 */
class XmlPopulatorImpl<E extends KeyableBean> implements XmlPopulator<E>, IGosuClassObject
{
  /**
   * Receives every populate call; it also creates the XML for child beans.
   */
  ContactIntegrationXMLMapperBase _mapper;
  KeyableBean _bean;
  XmlBackedInstance _xml;
  /**
   * Original values of the bean, handed to the mapper with each populate call; null when the bean
   * is not a Contact or has none.
   */
  XmlBackedInstance _originalValuesXML;
  /**
   * Passed to the mapper only by populateXmlFkWithAbName, and copied into every child populator.
   */
  boolean _lateBoundABUIDs;
  /**
   * Delegate for get, set and has calls, built on the same bean and XML so that reads see what the
   * populate methods wrote.
   */
  XmlPopulator<E> _xmlPopulator;
  Factory _factory;
  /**
   * Resolves E at run time; constructors without a resolver supply one for entity.KeyableBean.
   */
  LazyTypeResolver typeResolver;


  /**
   * Adapter handed to populateFkXML: invoke casts its first argument to the related bean's
   * original-values XML and its second to that bean, then returns the XML that
   * callBlockForPopulatorFn builds with the stored block.
   */
  public class block_0_ extends Function2
  {
    /**
     * One-element array holding the caller's populator block; only index 0 is read.
     */
    private final IProcedure1[] procedures;


    public final Object invoke(final Object arg1, final Object arg2)
    {
      final XmlBackedInstance xml = (XmlBackedInstance) arg1;
      final KeyableBean kb = (KeyableBean) arg2;
      // Being a non-static inner class, it calls the enclosing populator's method, so the child
      // shares the enclosing _mapper, _lateBoundABUIDs and _factory.
      return callBlockForPopulatorFn(typeResolver, xml, kb, procedures[0]);
    }

    public block_0_(final IProcedure1[] procedures, final LazyTypeResolver typeResolver)
    {
      this.procedures = procedures;
      this.typeResolver = typeResolver;
    }

    private final LazyTypeResolver typeResolver;
  }


  /**
   * Same adapter as block_0_, handed to populateArrayXML by populateXmlArray.
   */
  public class block_1_ extends Function2
  {
    private final IProcedure1[] procedures;


    public final Object invoke(final Object arg1, final Object arg2)
    {
      final XmlBackedInstance xml = (XmlBackedInstance) arg1;
      final KeyableBean kb = (KeyableBean) arg2;
      return callBlockForPopulatorFn(typeResolver, xml, kb, procedures[0]);
    }

    public block_1_(final IProcedure1[] procedures, final LazyTypeResolver typeResolver)
    {
      this.procedures = procedures;
      this.typeResolver = typeResolver;
    }

    private final LazyTypeResolver typeResolver;
  }


  /**
   * Same adapter as block_0_, handed to populateArrayXML by populateXmlArrayWithAbName.
   */
  public class block_2_ extends Function2
  {
    private final IProcedure1[] procedures;


    public final Object invoke(final Object arg1, final Object arg2)
    {
      final XmlBackedInstance xml = (XmlBackedInstance) arg1;
      final KeyableBean kb = (KeyableBean) arg2;
      return callBlockForPopulatorFn(typeResolver, xml, kb, procedures[0]);
    }

    public block_2_(final IProcedure1[] procedures, final LazyTypeResolver typeResolver)
    {
      this.procedures = procedures;
      this.typeResolver = typeResolver;
    }

    private final LazyTypeResolver typeResolver;
  }


  public XmlPopulatorImpl(LazyTypeResolver typeResolver, KeyableBean       bean,
                          XmlBackedInstance xml, boolean lateBoundABUIDs,
                          ContactIntegrationXMLMapperBase mapper, Factory factory)
  {
    // Original values are read from the bean itself, so they are present only when the bean is a
    // Contact.
    this(typeResolver, bean, xml, originalValuesXMLFromContact(bean), lateBoundABUIDs, mapper, factory);
  }

  public XmlPopulatorImpl(KeyableBean       bean,
                          XmlBackedInstance xml, boolean lateBoundABUIDs,
                          ContactIntegrationXMLMapperBase mapper, Factory factory)
  {
    // The resolver wraps a lookup of entity.KeyableBean in the _default_ module, so E is treated
    // as KeyableBean.
    this(
      new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")), bean, xml, lateBoundABUIDs, mapper, factory);
  }

  public XmlPopulatorImpl(LazyTypeResolver           typeResolver,
                          KeyableBean            bean, boolean lateBoundABUIDs,
                          ContactIntegrationXMLMapperBase mapper, Factory factory)
  {
    // The target XML is created by the mapper for this bean rather than supplied by the caller.
    this(typeResolver, bean, mapper.createXmlBackedInstance(bean), originalValuesXMLFromContact(bean), lateBoundABUIDs, mapper, factory);
  }

  public XmlPopulatorImpl(KeyableBean            bean, boolean lateBoundABUIDs,
                          ContactIntegrationXMLMapperBase mapper, Factory factory)
  {
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")), bean, lateBoundABUIDs, mapper, factory);
  }

  public XmlPopulatorImpl(LazyTypeResolver           typeResolver,
                          KeyableBean            bean,
                          XmlBackedInstance      xml,
                          XmlBackedInstance      originalValuesXML, boolean lateBoundABUIDs,
                          ContactIntegrationXMLMapperBase mapper, Factory factory)
  {
    this.typeResolver = typeResolver;
    _bean = bean;
    _xml = xml;
    _mapper = mapper;
    _originalValuesXML = originalValuesXML;
    _lateBoundABUIDs = lateBoundABUIDs;
    // The delegate gets the resolver, bean, XML and factory but not the mapper or original values,
    // so its getters and setters work on the XML alone.
    _xmlPopulator = new PopulatorImpl<E>(typeResolver, bean, xml, factory);
    _factory = factory;
  }

  public XmlPopulatorImpl(KeyableBean            bean,
                          XmlBackedInstance      xml,
                          XmlBackedInstance      originalValuesXML, boolean lateBoundABUIDs,
                          ContactIntegrationXMLMapperBase mapper, Factory factory)
  {
    this(
      new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")), bean, xml, originalValuesXML, lateBoundABUIDs, mapper, factory
    );
  }

  /**
   * Returns the element of a Contact's original-values XML, or null otherwise; for example, a
   * non-Contact bean, or a Contact whose getOriginalValuesXML is null, yields null.
   */
  static XmlBackedInstance originalValuesXMLFromContact(KeyableBean bean) {
    if(bean instanceof Contact){
      Contact contact = (Contact) bean;
      return contact.getOriginalValuesXML() == null ? null : contact.getOriginalValuesXML().getElement();
    } else {
      return null;
    }
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void populateXmlField(LazyTypeResolver           typeResolver,
                               PropertyReference          propertyReference)
  {
    // The XML attribute name is taken from PopulatorImpl.nameOf on the property, the same name
    // used for the bean property.
    populateXmlFieldWithAbName(typeResolver, propertyReference, PopulatorImpl.nameOf(propertyReference));
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void populateXmlFieldWithAbName(LazyTypeResolver  typeResolver,
                                         PropertyReference propertyReference,
                                         String            abAttributeName)
  {
    String gwName = PopulatorImpl.nameOf(propertyReference);
    // gwName picks the bean property and abAttributeName the XML attribute; the mapper writes into
    // _xml using the bean and the original values.
    _mapper.populateFieldXML(_originalValuesXML, _xml, abAttributeName, _bean, gwName);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void populateXmlFk(LazyTypeResolver          typeResolver,
                            PropertyReference         propertyReference,
                            IProcedure1 populatorFn)
  {
    populateXmlFkWithAbName(typeResolver, propertyReference, PopulatorImpl.nameOf(propertyReference), populatorFn);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void populateXmlFkWithAbName(LazyTypeResolver          typeResolver,
                                      PropertyReference         propertyReference,
                                      String                    abAttributeName,
                                      final IProcedure1 populatorFn)
  {
    // Wrapped in an array because the nested function classes read the block from procedures[0].
    final IProcedure1[] procedures = new IProcedure1[]{populatorFn};
    String gwName = PopulatorImpl.nameOf(propertyReference);

    // The Function2 lets the mapper build the related bean's XML through the caller's block; the
    // late-bound flag travels with this foreign-key call only.
    _mapper.populateFkXML(_originalValuesXML, _xml, abAttributeName, _bean, gwName, new block_0_(procedures, typeResolver), _lateBoundABUIDs);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void populateXmlArray(LazyTypeResolver          typeResolver,
                               PropertyReference         propertyReference,
                               final IProcedure1 populatorFn)
  {
    final IProcedure1[] procedures = new IProcedure1[]{populatorFn};
    String gwName = PopulatorImpl.nameOf(propertyReference);
    // The attribute name equals the property name here; that is the only difference from
    // populateXmlArrayWithAbName.
    String abName = gwName;

    // Unlike the foreign-key path, no late-bound flag is passed, though children built by the
    // block still carry it.
    _mapper.populateArrayXML(_originalValuesXML, _xml, abName, _bean, gwName, new block_1_(procedures, typeResolver));
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void populateXmlArrayWithAbName(LazyTypeResolver          typeResolver,
                                         PropertyReference         propertyReference,
                                         String                    abAttributeName,
                                         final IProcedure1 populatorFn)
  {
    final IProcedure1[] procedures = new IProcedure1[]{populatorFn};
    String gwName = PopulatorImpl.nameOf(propertyReference);

    _mapper.populateArrayXML(_originalValuesXML, _xml, abAttributeName, _bean, gwName, new block_2_(procedures, typeResolver));
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public java.lang.Object getXmlField(LazyTypeResolver  typeResolver,
                                      PropertyReference propertyReference)
  {
    // Reads, sets and presence checks from here down are handled by the PopulatorImpl delegate.
    return _xmlPopulator.getXmlField(typeResolver, propertyReference);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public java.lang.Object getXmlFieldWithAbName(LazyTypeResolver  typeResolver,
                                                PropertyReference propertyReference,
                                                String            abAttributeName)
  {
    return _xmlPopulator.getXmlFieldWithAbName(typeResolver, propertyReference, abAttributeName);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public boolean hasXmlField(PropertyReference<E, java.lang.Object> propertyReference)
  {
    return _xmlPopulator.hasXmlField(propertyReference);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public boolean hasXmlFieldWithAbName(PropertyReference<E, java.lang.Object> propertyReference,
                                       String                                 abAttributeName)
  {
    return _xmlPopulator.hasXmlFieldWithAbName(propertyReference, abAttributeName);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public XmlGetter getXmlFk(LazyTypeResolver  typeResolver,
                            PropertyReference propertyReference)
  {
    return _xmlPopulator.getXmlFk(typeResolver, propertyReference);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public XmlGetter getXmlFkWithAbName(LazyTypeResolver  typeResolver,
                                      PropertyReference propertyReference,
                                      String            abAttributeName)
  {
    return _xmlPopulator.getXmlFkWithAbName(typeResolver, propertyReference, abAttributeName);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public List getXmlArray(LazyTypeResolver  typeResolver,
                          PropertyReference propertyReference)
  {
    return _xmlPopulator.getXmlArray(typeResolver, propertyReference);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public List getXmlArrayWithAbName(LazyTypeResolver  typeResolver,
                                    PropertyReference propertyReference,
                                    String            abAttributeName)
  {
    return _xmlPopulator.getXmlArrayWithAbName(typeResolver, propertyReference, abAttributeName);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void setXmlField(LazyTypeResolver  typeResolver,
                          PropertyReference propertyReference,
                          java.lang.Object  value)
  {
    _xmlPopulator.setXmlField(typeResolver, propertyReference, value);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public void setXmlFieldWithAbName(LazyTypeResolver  typeResolver,
                                    PropertyReference propertyReference,
                                    String            abAttributeName,
                                    java.lang.Object  value)
  {
    _xmlPopulator.setXmlFieldWithAbName(typeResolver, propertyReference, abAttributeName, value);
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public XmlBackedInstance getXmlBackedInstance()
  {
    // Returns null only when _xmlPopulator is null; every constructor here sets it.
    return (_xmlPopulator == null ? null : _xmlPopulator.getXmlBackedInstance());
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public IType getEntityType()
  {
    return (_xmlPopulator == null ? null : _xmlPopulator.getEntityType());
  }

  /* implements gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator */
  public KeyableBean getBean()
  {
    return (_xmlPopulator == null ? null : _xmlPopulator.getBean());
  }

  // Builds the XML for a related bean by running the populator block on a child populator
  XmlBackedInstance callBlockForPopulatorFn(final LazyTypeResolver typeResolver, final XmlBackedInstance originalValuesXML, final KeyableBean fkBean, final IProcedure1 fn)
  {
    // New XML for the related bean, created by the mapper; the block fills it through the child
    // populator.
    XmlBackedInstance xml = _mapper.createXmlBackedInstance(fkBean);

    // The bean is coerced to the resolved type argument before the child is built. The child's
    // original-values XML is the one passed in, not one read from the bean as the shorter
    // constructors do.
    fn.invoke(new XmlPopulatorImpl<KeyableBean>(typeResolver, (KeyableBean)TypeAsTransformer.coerceValue( fkBean,  typeResolver.get() , TypeVariableCoercer.instance() ), xml, originalValuesXML, _lateBoundABUIDs, _mapper, this._factory));

    // The filled XML is the result returned to whoever invoked the Function2.
    return xml;
  }

  /**
   * Reports the runtime class parameterized with the resolved type argument; for example, it gives
   * XmlPopulatorImpl<KeyableBean> when the default resolver is used.
   */
  public IType getIntrinsicType() {
    final IType type = GosuRuntimeMethods.getType(this);
    final IType[] types = { this.typeResolver.get()};
    return type.getParameterizedType(types);
  }

  static {
      // Runs once when the class is loaded, before any instance is built.
      GosuClassPathThing.init();
  }
}
