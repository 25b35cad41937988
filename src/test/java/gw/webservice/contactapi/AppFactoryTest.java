/*
 * Checks the getters, setters and populators that AppFactory hands out, using a contact whose
 * values the assertions pin down: Ann, c1, ab:c1, a primary address in Oslo and secondaries in
 * Bergen and Tromso. Tests write a bean to XML with toXml, read it back through getters, or fill a
 * new bean with toBean, and most check results by AB name directly on the XmlBackedInstance.
 * Further tests cover the factory's null check, filtering against original values, late-bound AB
 * UIDs, mapping directions and renames, and the parameterized intrinsic types.
 */
package gw.webservice.contactapi;

import static gw.webservice.contactapi.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.Address;
import entity.Contact;

import gw.lang.parser.EvaluationException;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.webservice.contactapi.abcontactapihelpers.app.AppFactory;
import gw.webservice.contactapi.abcontactapihelpers.core.ABContactAPIHelperException;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlGetter;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlSetter;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;
import gw.webservice.contactapi.mapping.FieldMappingImpl;
import gw.webservice.contactapi.mapping.MappingConstants;
import gw.webservice.contactapi.mapping.MappingDirection;

import java.util.List;
import org.junit.jupiter.api.Test;

class AppFactoryTest {
  /**
   * NAME and CITY also serve as the AB names, since the plain getter forms use the property's own
   * name.
   */
  static final PropertyReference NAME = ref(CONTACT, "Name");
  static final PropertyReference CITY = ref(ADDRESS, "City");
  /**
   * Asking for String lets the stored strings pass through the coercion unchanged.
   */
  static final LazyTypeResolver STRING = resolver("java.lang.String");

  @Test
  void factoryNeedsANameMapper() {
    assertNotNull(factory().getNameMapper());
    ABContactAPIHelperException e = assertThrows(ABContactAPIHelperException.class,
        () -> new AppFactory(null, new ContactIntegrationXMLMapperBase()));
    // The message is compared exactly, so rewording it breaks this test.
    assertEquals("NameMapper can not be null", e.getMessage());
  }

  @Test
  void getterReadsFieldsFkAndArray() {
    // The XML is built by hand with no bean, so the getter reads only what these lines set.
    XmlBackedInstance xml = new XmlBackedInstance("entity.Contact");
    xml.setFieldValue("Name", "Ann");
    XmlBackedInstance primary = new XmlBackedInstance("entity.Address");
    primary.setFieldValue("City", "Oslo");
    xml.setFk("PrimaryAddress", primary);
    xml.addToArray("SecondaryAddresses", new XmlBackedInstance("entity.Address"));
    // The list is unmodifiable, but its elements are the stored children, so setting City here
    // changes the XML itself.
    xml.getArray("SecondaryAddresses").get(0).setFieldValue("City", "Bergen");

    XmlGetter getter = factory().getXmlGetter(CONTACT, xml);
    assertEquals("Ann", getter.getXmlField(STRING, NAME));
    assertTrue(getter.hasXmlField(NAME));
    // AddressBookUID was never set, so hasXmlField is false even though Contact has that property.
    assertFalse(getter.hasXmlField(ref(CONTACT, "AddressBookUID")));
    assertEquals(Contact.class, getter.getEntityType().getJavaClass());
    assertEquals("Oslo", getter.getXmlFk(ADDRESS, ref(CONTACT, "PrimaryAddress")).getXmlField(STRING, CITY));
    List<XmlGetter> secondary = getter.getXmlArray(ADDRESS, ref(CONTACT, "SecondaryAddresses"));
    assertEquals(List.of("Bergen"), secondary.stream().map(g -> g.getXmlField(STRING, CITY)).toList());
    // NAME only fills the signature here; the AB name alone decides that the missing fk gives null
    // and the missing array gives an empty list.
    assertNull(getter.getXmlFkWithAbName(ADDRESS, NAME, "Missing"));
    assertTrue(getter.getXmlArrayWithAbName(ADDRESS, NAME, "Missing").isEmpty());
    // "Ann" cannot become an Integer, so the getter throws instead of returning null.
    assertThrows(ClassCastException.class, () -> getter.getXmlField(resolver("java.lang.Integer"), NAME));
  }

  @Test
  void setterFillsANewXmlForTheType() {
    XmlSetter setter = factory().getXmlSetter(CONTACT, CONTACT.get());
    setter.setXmlField(CONTACT, NAME, "Ann");
    // With an explicit AB name the value lands under LINK_ID instead of Name, so both fields exist
    // side by side.
    setter.setXmlFieldWithAbName(CONTACT, NAME, MappingConstants.LINK_ID, "ab:1");
    assertEquals("Ann", setter.getXmlField(STRING, NAME));
    assertEquals("ab:1", setter.getXmlBackedInstance().getFieldValue(MappingConstants.LINK_ID));
    assertEquals("entity.Contact", setter.getXmlBackedInstance().getEntityTypeName());
  }

  @Test
  void xmlPopulatorWritesFieldsFkAndArray() {
    XmlPopulator populator = factory().getXmlPopulator(CONTACT, contact());
    toXml(populator);
    XmlBackedInstance xml = populator.getXmlBackedInstance();
    assertEquals("Ann", xml.getFieldValue("Name"));
    // PublicID and AddressBookUID go out under the AB names EXTERNAL_PUBLIC_ID and LINK_ID.
    assertEquals("c1", xml.getFieldValue(MappingConstants.EXTERNAL_PUBLIC_ID));
    assertEquals("ab:c1", xml.getFieldValue(MappingConstants.LINK_ID));
    assertEquals("Oslo", xml.getFk("PrimaryAddress").getFieldValue("City"));
    // Without late binding, the primary address child keeps its LINK_ID.
    assertEquals("ab:a1", xml.getFk("PrimaryAddress").getFieldValue(MappingConstants.LINK_ID));
    List<XmlBackedInstance> secondary = xml.getArray("SecondaryAddresses");
    // The array children keep the bean array's order: Bergen, then Tromso.
    assertEquals(List.of("Bergen", "Tromso"), secondary.stream().map(x -> x.getFieldValue("City")).toList());
    assertEquals("a3", secondary.get(1).getFieldValue(MappingConstants.EXTERNAL_PUBLIC_ID));
    assertEquals("entity.Address", secondary.get(0).getEntityTypeName());

    // reads and sets on the populator land in the XML it fills
    populator.setXmlField(CONTACT, ref(CONTACT, "Note"), "vip");
    // Note is in no mapping, yet a direct set still writes into the same XML that the populator
    // fills.
    assertEquals("vip", xml.getFieldValue("Note"));
    assertEquals("Ann", populator.getXmlField(STRING, NAME));
    assertEquals("Oslo", populator.getXmlFk(ADDRESS, ref(CONTACT, "PrimaryAddress")).getXmlField(STRING, CITY));
  }

  @Test
  void xmlPopulatorLeavesOutValuesTheOriginalXmlHolds() {
    Contact contact = contact();
    // This XML starts empty; the next line fills it with every current value, which makes it a
    // snapshot of the contact before the edits below.
    XmlBackedInstance original = factory().getXmlPopulator(CONTACT, contact).getXmlBackedInstance();
    toXml(factory().getXmlPopulator(CONTACT, contact, original, false));
    // From here on, the contact's populators compare against this snapshot and leave out fields
    // whose value has not changed.
    contact.setOriginalValuesXML(new Contact.OriginalValues(original));
    contact.setName("Bea");
    contact.getPrimaryAddress().setCity("Oslo2");

    XmlBackedInstance xml = new XmlBackedInstance("entity.Contact");
    toXml(factory().getXmlPopulator(CONTACT, contact, xml, false));
    assertEquals("Bea", xml.getFieldValue("Name"));
    // PublicID is unchanged but is still written, because the identifying fields always go out.
    assertEquals("c1", xml.getFieldValue(MappingConstants.EXTERNAL_PUBLIC_ID));
    assertEquals("ab:c1", xml.getFieldValue(MappingConstants.LINK_ID));
    XmlBackedInstance primary = xml.getFk("PrimaryAddress");
    assertEquals("Oslo2", primary.getFieldValue("City"));
    assertEquals("a1", primary.getFieldValue(MappingConstants.EXTERNAL_PUBLIC_ID));
    // The secondary addresses are untouched, so City drops out while LINK_ID, an identifying
    // field, stays.
    for (XmlBackedInstance unchanged : xml.getArray("SecondaryAddresses")) {
      assertFalse(unchanged.hasField("City"));
      assertTrue(unchanged.hasField(MappingConstants.LINK_ID));
    }

    // an explicit original-values XML takes the place of the contact's own
    XmlBackedInstance again = new XmlBackedInstance("entity.Contact");
    // With null given as the original values, nothing is compared, so Bergen is sent even though
    // it is unchanged.
    toXml(factory().getXmlPopulator(CONTACT, contact, again, null, false));
    assertEquals("Bergen", again.getArray("SecondaryAddresses").get(0).getFieldValue("City"));

    // a new primary address is sent whole, though the original one had the same city
    contact.setPrimaryAddress(address("a9", "Oslo"));
    XmlBackedInstance moved = new XmlBackedInstance("entity.Contact");
    toXml(factory().getXmlPopulator(CONTACT, contact, moved, false));
    assertEquals("Oslo", moved.getFk("PrimaryAddress").getFieldValue("City"));
  }

  @Test
  void lateBoundAbUidsLeaveTheFkLinkIdOut() {
    // The trailing true turns on late-bound AB UIDs.
    XmlPopulator populator = factory().getXmlPopulator(CONTACT, contact(), true);
    toXml(populator);
    XmlBackedInstance xml = populator.getXmlBackedInstance();
    assertFalse(xml.getFk("PrimaryAddress").hasField(MappingConstants.LINK_ID));
    assertEquals("Oslo", xml.getFk("PrimaryAddress").getFieldValue("City"));
    // Only the fk child loses LINK_ID; the contact's own LINK_ID stays.
    assertEquals("ab:c1", xml.getFieldValue(MappingConstants.LINK_ID));
  }

  @Test
  void beanPopulatorReadsFieldsFkAndArray() {
    XmlPopulator source = factory().getXmlPopulator(CONTACT, contact());
    toXml(source);
    Contact contact = new Contact();
    // The bean populator reads the XML that the source populator wrote.
    BeanPopulator populator = factory().getBeanPopulator(CONTACT, contact, source.getXmlBackedInstance());
    toBean(populator);
    assertEquals("Ann", contact.getName());
    assertEquals("c1", contact.getPublicID());
    assertEquals("ab:c1", contact.getAddressBookUID());
    assertEquals("Oslo", contact.getPrimaryAddress().getCity());
    assertEquals("a1", contact.getPrimaryAddress().getPublicID());
    // The two array children become two new Address beans, in order.
    assertEquals(2, contact.getSecondaryAddresses().length);
    assertEquals("Tromso", contact.getSecondaryAddresses()[1].getCity());
    assertSame(contact, populator.getBean());
    assertEquals("Ann", populator.getXmlField(STRING, NAME));

    ABContactAPIHelperException e = assertThrows(ABContactAPIHelperException.class, populator::populateRelatedContacts);
    // The bean populator refuses populateRelatedContacts with this exact message.
    assertEquals("Operation not supported", e.getMessage());
  }

  @Test
  void populateAddressesOnlyForAContact() {
    XmlPopulator source = factory().getXmlPopulator(CONTACT, contact());
    toXml(source);
    XmlBackedInstance xml = source.getXmlBackedInstance();
    Contact contact = new Contact();
    factory().getBeanPopulator(CONTACT, contact, xml).populateAddresses(null);
    // The second run must not add more addresses, as the next assertions check.
    factory().getBeanPopulator(CONTACT, contact, xml).populateAddresses(null);
    assertEquals("Oslo", contact.getPrimaryAddress().getCity());
    assertEquals("Bergen", contact.getSecondaryAddresses()[0].getCity());
    // the second run finds the addresses that the first made, by their ids
    assertEquals(2, contact.getSecondaryAddresses().length);
    assertEquals("a2", contact.getSecondaryAddresses()[0].getPublicID());
    // The identifiers come back from EXTERNAL_PUBLIC_ID and LINK_ID, mapped onto PublicID and
    // AddressBookUID.
    assertEquals("ab:a2", contact.getSecondaryAddresses()[0].getAddressBookUID());

    BeanPopulator onAddress = factory().getBeanPopulator(ADDRESS, new Address(), xml);
    // The same XML given with the Address resolver: populateAddresses is refused for anything but
    // a contact.
    assertThrows(ABContactAPIHelperException.class, () -> onAddress.populateAddresses(null));
  }

  @Test
  void mappingsRefuseTheOtherDirection() {
    Contact contact = contact();
    XmlPopulator xmlPopulator = factory().getXmlPopulator(CONTACT, contact);
    BeanPopulator beanPopulator = factory().getBeanPopulator(CONTACT, contact, xmlPopulator.getXmlBackedInstance());
    FieldMappingImpl name = new FieldMappingImpl(CONTACT, NAME);
    FieldMappingImpl toBean = name.withMappingDirection(MappingDirection.TO_BEAN);
    EvaluationException e = assertThrows(EvaluationException.class, () -> toBean.populateXml(xmlPopulator));
    // The message embeds the mapping's description and the refused direction, and it is compared
    // exactly.
    assertEquals("This mapping [Property: Name, Direction: TO_BEAN, ABName: Name] can't be used for the TO_XML MappingDirection",
        e.getMessage());
    assertThrows(EvaluationException.class, () -> name.withMappingDirection(MappingDirection.TO_XML).populateBean(beanPopulator));
    // The fk and array mappings refuse the wrong direction too; the empty callbacks are there only
    // to fill the signature.
    assertThrows(EvaluationException.class,
        () -> PRIMARY.withMappingDirection(MappingDirection.TO_BEAN).populateXml(xmlPopulator, child -> { }));
    assertThrows(EvaluationException.class,
        () -> PRIMARY.withMappingDirection(MappingDirection.TO_XML).populateBean(beanPopulator, child -> { }));
    assertThrows(EvaluationException.class,
        () -> SECONDARY.withMappingDirection(MappingDirection.TO_BEAN).populateXml(xmlPopulator, child -> { }));
    assertThrows(EvaluationException.class,
        () -> SECONDARY.withMappingDirection(MappingDirection.TO_XML).populateBean(beanPopulator, child -> { }));

    FieldMappingImpl renamed = name.withABName("FullName");
    // withABName returns a new mapping and leaves the original under Name, as the next line
    // checks.
    assertEquals("FullName", renamed.getABName());
    assertEquals("Name", name.getABName());
    // A mapping built without a direction gets BOTH.
    assertEquals(MappingDirection.BOTH, name.getDirection());
    assertEquals("FullName", PRIMARY.withABName("FullName").getABName());
    assertEquals("PrimaryAddress", PRIMARY.getABName());
    assertEquals(MappingDirection.TO_XML, SECONDARY.withMappingDirection(MappingDirection.TO_XML).getDirection());
    // withMappingDirection likewise leaves SECONDARY at BOTH.
    assertEquals(MappingDirection.BOTH, SECONDARY.getDirection());
    renamed.populateXml(xmlPopulator);
    // The renamed mapping still reads the Name property but writes under FullName.
    assertEquals("Ann", xmlPopulator.getXmlBackedInstance().getFieldValue("FullName"));
  }

  @Test
  void intrinsicTypesCarryTheResolvedTypes() {
    Contact contact = contact();
    String app = "gw.webservice.contactapi.abcontactapihelpers.";
    String mapping = "gw.webservice.contactapi.mapping.";
    XmlPopulator xmlPopulator = factory().getXmlPopulator(CONTACT, contact);
    // Populators report types parameterized by the resolver given to the factory.
    assertEquals(app + "app.XmlPopulatorImpl<entity.Contact>", xmlPopulator.getIntrinsicType().getName());
    assertEquals(app + "app.BeanPopulatorImpl<entity.Contact>",
        factory().getBeanPopulator(CONTACT, contact, xmlPopulator.getXmlBackedInstance()).getIntrinsicType().getName());
    assertEquals(app + "impl.PopulatorImpl<entity.Address>",
        factory().getXmlGetter(ADDRESS, new XmlBackedInstance("entity.Address")).getIntrinsicType().getName());
    assertEquals(mapping + "FieldMappingImpl<entity.Contact>", CONTACT_FIELDS.get(0).getIntrinsicType().getName());
    assertEquals(mapping + "FkMappingImpl<entity.Contact, entity.Address>", PRIMARY.getIntrinsicType().getName());
    assertEquals(mapping + "ArrayMappingImpl<entity.Contact, entity.Address>",
        SECONDARY.withABName("Other").getIntrinsicType().getName());
    // Built without a resolver, the mapping is parameterized by KeyableBean.
    assertEquals(mapping + "FieldMappingImpl<entity.KeyableBean>", new FieldMappingImpl(NAME).getIntrinsicType().getName());
    // The factory's type is not parameterized, so it equals the plain AppFactory type.
    assertEquals(TypeSystem.getByFullName(app + "app.AppFactory", "_default_"), factory().getIntrinsicType());
  }
}
