/*
 * Round-trips a sample Contact through the mapping layer and checks the result. xmlOf builds an
 * XmlPopulator from a fresh factory, runs the Fixtures mappings on it and returns the
 * XmlBackedInstance. The tests then edit that XML or the bean before mapping back with toBean.
 * They pin down how null links are written, how array elements pair up with stored original values
 * by public ID rather than index, what the bean keeps when the XML lacks a field, and which
 * exception types failing mappings raise.
 */
package gw.webservice.contactapi;

import static gw.webservice.contactapi.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.Address;
import entity.Contact;

import gw.webservice.contactapi.abcontactapihelpers.core.ABContactAPIHelperException;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;
import gw.webservice.contactapi.mapping.FieldMappingImpl;
import gw.webservice.contactapi.mapping.FkMappingImpl;
import gw.webservice.contactapi.mapping.MappingConstants;

import java.util.List;
import org.junit.jupiter.api.Test;

class ContactIntegrationXMLMapperBaseTest {
  /**
   * Each call uses a new factory, so nothing from an earlier conversion carries over. The instance
   * is read only after toXml has run every mapping on the populator.
   */
  static XmlBackedInstance xmlOf(Contact contact) {
    XmlPopulator populator = factory().getXmlPopulator(CONTACT, contact);
    toXml(populator);
    return populator.getXmlBackedInstance();
  }

  @Test
  void missingLinksWriteNothing() {
    Contact contact = contact();
    contact.setPrimaryAddress(null);
    contact.setSecondaryAddresses(null);
    // A null FK is expected to give no element at all, and a null array to give an empty list
    // rather than null.
    XmlBackedInstance xml = xmlOf(contact);
    assertNull(xml.getFk("PrimaryAddress"));
    assertTrue(xml.getArray("SecondaryAddresses").isEmpty());
  }

  @Test
  void originalArrayChildrenAreMatchedByPublicIdNotPosition() {
    Contact contact = contact();
    // The snapshot is taken before any edits, so it records a2 Bergen at index 0 and a3 Tromso at
    // index 1.
    contact.setOriginalValuesXML(new Contact.OriginalValues(xmlOf(contact)));
    Address[] swapped = contact.getSecondaryAddresses();
    // The new order is a3, a2, a4. Compared by position, index 0 now holds a3 against a stored a2,
    // so a positional diff would report a City change there.
    contact.setSecondaryAddresses(new Address[]{swapped[1], swapped[0], address("a4", "Bodo")});
    swapped[0].setCity("Bergen2");

    List<XmlBackedInstance> children = xmlOf(contact).getArray("SecondaryAddresses");
    // a3 matches its stored twin by public ID and is unchanged, so City is expected to be left
    // out. a2 changed to Bergen2 and a4 has no stored twin, so both carry City.
    assertFalse(children.get(0).hasField("City"));
    assertEquals("Bergen2", children.get(1).getFieldValue("City"));
    assertEquals("Bodo", children.get(2).getFieldValue("City"));
  }

  @Test
  void beanKeepsWhatTheXmlLacksAndMatchesArrayElementsByPublicId() {
    Contact contact = contact();
    XmlBackedInstance xml = xmlOf(contact);
    // Name is removed so that the bean's own value, set to Kept below, should survive. Index 1 of
    // the array is a3.
    xml.removeField("Name");
    xml.getFk("PrimaryAddress").setFieldValue("City", "Oslo2");
    xml.getArray("SecondaryAddresses").get(1).setFieldValue("City", "Tromso2");
    XmlBackedInstance added = new XmlBackedInstance("entity.Address");
    // This element carries only the public ID a9, which matches no existing address, so it should
    // become a new bean appended at index 2.
    added.setFieldValue(MappingConstants.EXTERNAL_PUBLIC_ID, "a9");
    xml.addToArray("SecondaryAddresses", added);

    contact.setName("Kept");
    // The instances are captured before toBean so the assertions can check that matched children
    // are updated in place rather than replaced.
    Address primary = contact.getPrimaryAddress();
    Address[] secondary = contact.getSecondaryAddresses();
    toBean(factory().getBeanPopulator(CONTACT, contact, xml));

    assertEquals("Kept", contact.getName());
    assertSame(primary, contact.getPrimaryAddress());
    assertEquals("Oslo2", primary.getCity());
    Address[] now = contact.getSecondaryAddresses();
    assertEquals(3, now.length);
    assertSame(secondary[1], now[1]);
    assertEquals("Tromso2", now[1].getCity());
    assertEquals("a9", now[2].getPublicID());
  }

  @Test
  void noFkChildLeavesTheBeanAlone() {
    XmlBackedInstance xml = xmlOf(contact());
    xml.setFk("PrimaryAddress", null);
    Contact contact = new Contact();
    // The XML comes from a full contact, then its FK is cleared and it is applied to an empty
    // Contact. Only the primary address is expected to stay null, while both array entries still
    // come through.
    factory().getBeanPopulator(CONTACT, contact, xml).populateAddresses(null);
    assertNull(contact.getPrimaryAddress());
    assertEquals(2, contact.getSecondaryAddresses().length);
  }

  @Test
  void errorsDownstreamSurfaceAsHelperOrCastExceptions() {
    Contact contact = contact();
    XmlPopulator populator = factory().getXmlPopulator(CONTACT, contact);
    // Nickname is not a property of Contact, so mapping it to XML is expected to fail inside the
    // helper.
    FieldMappingImpl unknown = new FieldMappingImpl(CONTACT, ref(CONTACT, "Nickname"));
    assertThrows(ABContactAPIHelperException.class, () -> unknown.populateXml(populator));

    XmlBackedInstance xml = xmlOf(contact);
    // An Integer replaces the String that Name expects. The helper exception is expected to wrap
    // the underlying failure as its cause.
    xml.setFieldValue("Name", 42);
    BeanPopulator beanPopulator = factory().getBeanPopulator(CONTACT, new Contact(), xml);
    ABContactAPIHelperException e = assertThrows(ABContactAPIHelperException.class,
        () -> CONTACT_FIELDS.get(0).populateBean(beanPopulator));
    assertNotNull(e.getCause());

    // PrimaryAddress holds an Address, but this mapping declares Contact as the child type, so the
    // value is expected to fail the cast in both directions.
    FkMappingImpl asContact = new FkMappingImpl(CONTACT, CONTACT, ref(CONTACT, "PrimaryAddress"));
    assertThrows(ClassCastException.class, () -> asContact.populateXml(populator, child -> { }));
    assertThrows(ClassCastException.class, () -> asContact.populateBean(beanPopulator, child -> { }));
  }

  @Test
  void plainPopulatorHasNoMapperToPopulateWith() {
    // The object from getXmlGetter has no mapper behind it. CONTACT_FIELDS.get(0) is the Name
    // mapping, and mapping through it to XML fails with this fixed message. The same object, cast
    // to BeanPopulator, fails the FK mapping too.
    XmlPopulator getter = (XmlPopulator) factory().getXmlGetter(CONTACT, xmlOf(contact()));
    ABContactAPIHelperException e = assertThrows(ABContactAPIHelperException.class,
        () -> CONTACT_FIELDS.get(0).populateXml(getter));
    assertEquals("Operation not supported", e.getMessage());
    assertThrows(ABContactAPIHelperException.class, () -> PRIMARY.populateBean((BeanPopulator) getter, child -> { }));
  }
}
