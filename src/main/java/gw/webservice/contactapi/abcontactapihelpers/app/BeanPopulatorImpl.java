/*
 * Wraps a PopulatorImpl built over one bean and its XML-backed instance. XML reads are delegated
 * to that PopulatorImpl, and bean writes are routed through ContactIntegrationXMLMapperBase. Field
 * writes call the mapper's populateBeanField with the property name and an AB-side name. Foreign
 * keys and arrays call populateFkBean or populateArrayBean with a callback that wraps the bean and
 * XML it receives in a new BeanPopulatorImpl. That new object shares the same mapper and factory
 * and is handed to the caller's procedure, so callers can descend into nested beans.
 * populateRelatedContacts always throws, and populateAddresses works only when the bean is a
 * Contact.
 */
package gw.webservice.contactapi.abcontactapihelpers.app;

import entity.Contact;
import entity.KeyableBean;

import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.IProcedure1;
import gw.lang.function.Procedure2;
import gw.lang.parser.coercers.TypeVariableCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.ContactIntegrationXMLMapperBase;
import gw.webservice.contactapi.abcontactapihelpers.core.ABContactAPIHelperException;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlGetter;
import gw.webservice.contactapi.abcontactapihelpers.impl.Factory;
import gw.webservice.contactapi.abcontactapihelpers.impl.PopulatorImpl;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;

import java.util.List;

class BeanPopulatorImpl <E extends KeyableBean> implements BeanPopulator<E>, IGosuClassObject {
    /**
     * Performs the bean writes, and the same instance is passed to every child populator.
     */
    ContactIntegrationXMLMapperBase _mapper;
    /**
     * Supplies the bean, entity type and XML, and receives every XML read forwarded by this class.
     */
    BeanPopulator<E> _beanPopulator;
    Factory _factory;
    /**
     * Resolves the element type used as the type argument in getIntrinsicType().
     */
    final LazyTypeResolver elementTypeResolver;

    static {
        GosuClassPathThing.init();
    }

    public BeanPopulatorImpl(LazyTypeResolver elementTypeResolver, KeyableBean b, XmlBackedInstance xml, ContactIntegrationXMLMapperBase mapper, Factory f) {
      this.elementTypeResolver = elementTypeResolver;
      this._mapper = mapper;
      this._beanPopulator = new PopulatorImpl(elementTypeResolver, b, xml, f);
      this._factory = f;
    }

    public BeanPopulatorImpl(KeyableBean bean, XmlBackedInstance xml, ContactIntegrationXMLMapperBase mapper, Factory factory) {
        // Defaults the element type to entity.KeyableBean, looked up lazily by name in "_default_"
        // only when first needed.
        this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")), bean, xml, mapper, factory);
    }

    public void populateBeanField(LazyTypeResolver typeResolver, PropertyReference p) {
        // Passes PopulatorImpl.nameOf(p) as abName as well, so the bean property name and the
        // AB-side name are identical.
        populateBeanFieldWithAbName(typeResolver, p, PopulatorImpl.nameOf(p));
    }

    public void populateBeanFieldWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
        // The mapper receives the bean, its property name, the XML and the AB-side name, which may
        // differ from the property name.
        _mapper.populateBeanField(getBean(), PopulatorImpl.nameOf(p), getXmlBackedInstance(), abName);
    }

    public void populateBeanFk(LazyTypeResolver typeResolver, PropertyReference p, IProcedure1 procedure) {
        populateBeanFkWithAbName(typeResolver, p, PopulatorImpl.nameOf(p), procedure);
    }


    public void populateBeanFkWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName, IProcedure1 procedure) {
        // The mapper calls this back with a bean and an XML instance, which are cast to their
        // expected types.
        _mapper.populateFkBean(getBean(), PopulatorImpl.nameOf(p), getXmlBackedInstance(), abName, new Procedure2() {
          public void invoke(Object value1, Object value2) {
            KeyableBean bean = (KeyableBean) value1;
            XmlBackedInstance xml = (XmlBackedInstance) value2;
            // coerce the child bean to the resolved element type before wrapping it
            procedure.invoke(new BeanPopulatorImpl <E>(typeResolver, (KeyableBean) TypeAsTransformer.coerceValue(bean, typeResolver.get(), TypeVariableCoercer.instance()), xml, _mapper, _factory));
          }
        });
    }


    public void populateBeanArray(LazyTypeResolver typeResolver, PropertyReference p, IProcedure1 procedure) {
        populateBeanArrayWithAbName(typeResolver, p, PopulatorImpl.nameOf(p), procedure);
    }

    public void populateBeanArrayWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName, IProcedure1 procedure) {
        _mapper.populateArrayBean(getBean(), PopulatorImpl.nameOf(p), getXmlBackedInstance(), abName, new Procedure2(){
          public void invoke(Object value1, Object value2) {
             KeyableBean bean = (KeyableBean) value1;
             XmlBackedInstance xml = (XmlBackedInstance) value2;
             // As in the foreign-key case, the bean is coerced to typeResolver's type and wrapped
             // with the shared mapper and factory before the procedure sees it.
             procedure.invoke(new BeanPopulatorImpl <E>(typeResolver, (KeyableBean) TypeAsTransformer.coerceValue(bean, typeResolver.get(), TypeVariableCoercer.instance()), xml, _mapper, _factory));
             }
        });
    }

    public XmlBackedInstance getXmlBackedInstance() {
        // Returns null when there is no delegate, and getEntityType() and getBean() do the same.
        return _beanPopulator == null ? null : _beanPopulator.getXmlBackedInstance();
    }

    public IType getEntityType() {
        return _beanPopulator == null ? null : _beanPopulator.getEntityType();
    }

    public KeyableBean getBean() {
        return _beanPopulator == null ? null : _beanPopulator.getBean();
    }

    public Object getXmlField(LazyTypeResolver typeResolver, PropertyReference p) {
        // The XML read methods below forward straight to the delegate without involving the
        // mapper.
        return _beanPopulator.getXmlField(typeResolver, p);
    }

    public Object getXmlFieldWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
        return _beanPopulator.getXmlFieldWithAbName(typeResolver, p, abName);
    }

    public boolean hasXmlField(PropertyReference <E, Object> p) {
        return _beanPopulator.hasXmlField(p);
    }

    public boolean hasXmlFieldWithAbName(PropertyReference <E, Object> p, String abName) {
        return _beanPopulator.hasXmlFieldWithAbName(p, abName);
    }

    public XmlGetter getXmlFk(LazyTypeResolver typeResolver, PropertyReference p) {
        return _beanPopulator.getXmlFk(typeResolver, p);
    }

    public XmlGetter getXmlFkWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
        return _beanPopulator.getXmlFkWithAbName(typeResolver, p, abName);
    }

    public List getXmlArray(LazyTypeResolver typeResolver, PropertyReference p) {
        return _beanPopulator.getXmlArray(typeResolver, p);
    }

    public List getXmlArrayWithAbName(LazyTypeResolver typeResolver, PropertyReference p, String abName) {
        return _beanPopulator.getXmlArrayWithAbName(typeResolver, p, abName);
    }

    public void populateAddresses(IProcedure1 procedure) {
        // Checks that the bean's runtime type is structurally assignable to entity.Contact before
        // casting, so a non-contact bean raises the helper exception instead of a cast failure.
        if (GosuRuntimeMethods.isStructurallyAssignable(TypeSystem.getByFullName("entity.Contact", "_default_"), TypeSystem.getFromObject(getBean()))) {
            _mapper.populateAddresses((Contact) getBean(), getXmlBackedInstance());
        } else {
            throw new ABContactAPIHelperException("Expected this.Bean to be a contact");
        }
    }

    public void populateRelatedContacts() {
        // Always throws, so related contacts can't be populated through this class.
        throw new ABContactAPIHelperException("Operation not supported");
    }

    public IType getIntrinsicType(){
          // Parameterizes this class's Gosu type with the resolved element type, so a populator
          // made by the four-argument constructor reports BeanPopulatorImpl<KeyableBean>.
          return GosuRuntimeMethods.getType(this).getParameterizedType(new IType[]{elementTypeResolver.get()});
    }
}
