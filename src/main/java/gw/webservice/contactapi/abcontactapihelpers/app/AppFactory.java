/*
 * Supplies the helper objects that move values between beans and XML-backed instances, passing
 * this factory into each one. XML getters and setters are plain PopulatorImpl instances that get
 * no mapper. XmlPopulator and BeanPopulator requests return XmlPopulatorImpl and BeanPopulatorImpl
 * objects, each given the ContactIntegrationXMLMapperBase held in _mapper. The constructor must
 * receive that mapper, because every populator method here hands out the same _mapper reference.
 */
package gw.webservice.contactapi.abcontactapihelpers.app;

import entity.KeyableBean;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.ContactIntegrationXMLMapperBase;
import gw.webservice.contactapi.NameMapper;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlGetter;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlSetter;
import gw.webservice.contactapi.abcontactapihelpers.impl.Factory;
import gw.webservice.contactapi.abcontactapihelpers.impl.PopulatorImpl;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;

public class AppFactory extends Factory implements IGosuClassObject {
    /**
     * This mapper goes to every XmlPopulatorImpl and BeanPopulatorImpl built here, and it is set
     * once in the constructor.
     */
    ContactIntegrationXMLMapperBase _mapper;

    static {
        // Runs GosuClassPathThing.init() when the class is initialized, before any instance is
        // built.
        GosuClassPathThing.init();
    }

    public AppFactory(NameMapper nm, ContactIntegrationXMLMapperBase mapper){
        super(nm);
        this._mapper = mapper;
    }

    public XmlGetter getXmlGetter(LazyTypeResolver elementTypeResolver, XmlBackedInstance xml) {
      return new PopulatorImpl(elementTypeResolver, xml, this);
    }

    public XmlSetter getXmlSetter(LazyTypeResolver elementTypeResolver, IType type) {
      return new PopulatorImpl(elementTypeResolver, type, this);
    }

    public XmlPopulator getXmlPopulator(LazyTypeResolver elementTypeResolver, KeyableBean b, XmlBackedInstance xml, boolean lateBound) {
      return new XmlPopulatorImpl(elementTypeResolver, b, xml, lateBound, _mapper, this);
    }

    public XmlPopulator getXmlPopulator(LazyTypeResolver elementTypeResolver, KeyableBean b, boolean lateBound) {
      return new XmlPopulatorImpl(elementTypeResolver, b, lateBound,_mapper, this);
    }

    public XmlPopulator getXmlPopulator(LazyTypeResolver elementTypeResolver, KeyableBean b) {
      // Same as the lateBound overload, with lateBound fixed to false.
      return new XmlPopulatorImpl(elementTypeResolver, b, false, _mapper, this);
    }

    public XmlPopulator getXmlPopulator(final LazyTypeResolver elementTypeResolver, final KeyableBean b, final XmlBackedInstance xml, final XmlBackedInstance originalValuesXML, final boolean lateBound) {
      // This variant also passes XML holding the original values, alongside the current XML.
      return new XmlPopulatorImpl(elementTypeResolver, b, xml, originalValuesXML, lateBound, _mapper, this);
    }

    public BeanPopulator getBeanPopulator(LazyTypeResolver elementTypeResolver, KeyableBean b, XmlBackedInstance xml) {
      return new BeanPopulatorImpl(elementTypeResolver, b, xml, _mapper, this);
    }

    @Override
    public IType getIntrinsicType() {
      // Reports the runtime Gosu type of this object.
      return GosuRuntimeMethods.getType(this);
    }

}
