/*
 * Builds the shared data for the contact mapping tests: lazily resolved Contact and Address types,
 * field, FK and array mappings over them, a factory, and a sample contact with one primary and two
 * secondary addresses. toXml and toBean apply the same mappings in the same order. Contact fields
 * come first, then the primary address, then the secondary addresses. Each child is filled by the
 * address field list through the child populator that the FK or array mapping passes to its
 * callback.
 */
package gw.webservice.contactapi;

import entity.Address;
import entity.Contact;

import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.webservice.contactapi.abcontactapihelpers.app.AppFactory;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.mapping.ArrayMappingImpl;
import gw.webservice.contactapi.mapping.FieldMappingImpl;
import gw.webservice.contactapi.mapping.FkMappingImpl;
import gw.webservice.contactapi.mapping.MappingConstants;

import java.util.List;

/**
 * The mappings a caller writes for a Contact with its addresses, applied both ways.
 */
class Fixtures {
  /**
   * Type lookup waits until get() is first called. The ref calls in the mapping lists below
   * trigger it during class initialization.
   */
  static final LazyTypeResolver CONTACT = resolver("entity.Contact");
  static final LazyTypeResolver ADDRESS = resolver("entity.Address");

  static LazyTypeResolver resolver(String typeName) {
    return new LazyTypeResolver(() -> TypeSystem.getByFullName(typeName, "_default_"));
  }

  /**
   * Resolves the root type at once rather than lazily, since the reference is built from the
   * resolved type.
   */
  static PropertyReference ref(LazyTypeResolver root, String name) {
    return new PropertyReference(root.get(), name);
  }

  /**
   * Name keeps its own name in the XML, while PublicID and AddressBookUID are written under the
   * shared constants. The tests set EXTERNAL_PUBLIC_ID on a new XML child to give it a public ID.
   * CONTACT_FIELDS.get(0) is the Name mapping that the tests call directly.
   */
  static final List<FieldMappingImpl> CONTACT_FIELDS = List.of(
      new FieldMappingImpl(CONTACT, ref(CONTACT, "Name")),
      new FieldMappingImpl(CONTACT, ref(CONTACT, "PublicID")).withABName(MappingConstants.EXTERNAL_PUBLIC_ID),
      new FieldMappingImpl(CONTACT, ref(CONTACT, "AddressBookUID")).withABName(MappingConstants.LINK_ID));
  static final List<FieldMappingImpl> ADDRESS_FIELDS = List.of(
      new FieldMappingImpl(ADDRESS, ref(ADDRESS, "PublicID")).withABName(MappingConstants.EXTERNAL_PUBLIC_ID),
      new FieldMappingImpl(ADDRESS, ref(ADDRESS, "AddressBookUID")).withABName(MappingConstants.LINK_ID),
      new FieldMappingImpl(ADDRESS, ref(ADDRESS, "City")));
  /**
   * PRIMARY maps the single Address link and SECONDARY the Address array. Both take Contact as the
   * parent type and Address as the child type.
   */
  static final FkMappingImpl PRIMARY = new FkMappingImpl(CONTACT, ADDRESS, ref(CONTACT, "PrimaryAddress"));
  static final ArrayMappingImpl SECONDARY = new ArrayMappingImpl(CONTACT, ADDRESS, ref(CONTACT, "SecondaryAddresses"));

  /**
   * Creates a new factory, NameMapper and mapper base on every call, so no mapping state is shared
   * between conversions or tests.
   */
  static AppFactory factory() {
    return new AppFactory(new NameMapper(), new ContactIntegrationXMLMapperBase());
  }

  /**
   * The link ID is derived from the public ID. For example, address("a2", "Bergen") gets
   * AddressBookUID ab:a2.
   */
  static Address address(String publicID, String city) {
    Address address = new Address();
    address.setPublicID(publicID);
    address.setAddressBookUID("ab:" + publicID);
    address.setCity(city);
    return address;
  }

  /**
   * The contact is c1 with primary a1 Oslo and secondaries a2 Bergen at index 0 and a3 Tromso at
   * index 1, which the tests index into.
   */
  static Contact contact() {
    Contact contact = new Contact();
    contact.setName("Ann");
    contact.setPublicID("c1");
    contact.setAddressBookUID("ab:c1");
    contact.setPrimaryAddress(address("a1", "Oslo"));
    contact.setSecondaryAddresses(new Address[]{address("a2", "Bergen"), address("a3", "Tromso")});
    return contact;
  }

  static void toXml(XmlPopulator populator) {
    CONTACT_FIELDS.forEach(m -> m.populateXml(populator));
    // The callback receives the child populator as a plain object, hence the cast to XmlPopulator
    // before the address fields run on it.
    PRIMARY.populateXml(populator, child -> ADDRESS_FIELDS.forEach(m -> m.populateXml((XmlPopulator) child)));
    SECONDARY.populateXml(populator, child -> ADDRESS_FIELDS.forEach(m -> m.populateXml((XmlPopulator) child)));
  }

  /**
   * Mirrors toXml in the same order, so a child created by the FK or array mapping is filled by
   * the same address fields, cast to BeanPopulator.
   */
  static void toBean(BeanPopulator populator) {
    CONTACT_FIELDS.forEach(m -> m.populateBean(populator));
    PRIMARY.populateBean(populator, child -> ADDRESS_FIELDS.forEach(m -> m.populateBean((BeanPopulator) child)));
    SECONDARY.populateBean(populator, child -> ADDRESS_FIELDS.forEach(m -> m.populateBean((BeanPopulator) child)));
  }
}
