// Moves a Contact with its addresses into XML and back, as a caller of the library does.
// Run from the repository root: mvn -B -q compile && java -cp target/classes examples/ContactExample.java

import entity.Address;
import entity.Contact;

import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.webservice.contactapi.ContactIntegrationXMLMapperBase;
import gw.webservice.contactapi.NameMapper;
import gw.webservice.contactapi.abcontactapihelpers.app.AppFactory;
import gw.webservice.contactapi.abcontactapihelpers.core.BeanPopulator;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlGetter;
import gw.webservice.contactapi.abcontactapihelpers.core.XmlPopulator;
import gw.webservice.contactapi.mapping.ArrayMappingImpl;
import gw.webservice.contactapi.mapping.FieldMappingImpl;
import gw.webservice.contactapi.mapping.FkMappingImpl;
import gw.webservice.contactapi.mapping.MappingConstants;

import java.util.List;

/**
 * The unchecked warnings come from the raw populator and getter types and from the casts of each
 * child inside the callbacks.
 */
@SuppressWarnings("unchecked")
public class ContactExample {
  /**
   * The lookup sits in a lambda, so TypeSystem is asked for the type only when the resolver calls
   * it, not when the class loads.
   */
  static final LazyTypeResolver CONTACT = new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.Contact", "_default_"));
  static final LazyTypeResolver ADDRESS = new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.Address", "_default_"));
  /**
   * Asks the getter for Object, the widest target, so any stored value comes back through the
   * coercion unchanged.
   */
  static final LazyTypeResolver VALUE = ClassLazyTypeResolver.Object;

  /**
   * The property name also serves as the AB name wherever a mapping or getter is not given another
   * one.
   */
  static PropertyReference contactProperty(String name) {
    return new PropertyReference(CONTACT.get(), name);
  }

  static PropertyReference addressProperty(String name) {
    return new PropertyReference(ADDRESS.get(), name);
  }

  /**
   * Only the three properties that the address mappings carry are set. PublicID matters because
   * children are matched to existing beans and original XML by it.
   */
  static Address address(String publicID, String line1, String city) {
    Address address = new Address();
    address.setPublicID(publicID);
    address.setAddressLine1(line1);
    address.setCity(city);
    return address;
  }

  /**
   * Fills a contact, writes it to XML through the mappings, reads that XML through a getter, then
   * fills an empty contact from the same XML. The same mapping objects serve both directions.
   */
  public static void main(String[] args) {
    // 1. The factory
    AppFactory factory = new AppFactory(new NameMapper(), new ContactIntegrationXMLMapperBase());

    // 2. A contact with a primary and two secondary addresses
    Contact contact = new Contact();
    contact.setName("Ann Example");
    contact.setPublicID("ex:1");
    contact.setAddressBookUID("ab:1");
    contact.setPrimaryAddress(address("ex:a1", "1 Main St", "Springfield"));
    // Two secondary addresses give both the XML array and the copy's array two children, Riverton
    // then Lakeside.
    contact.setSecondaryAddresses(new Address[]{address("ex:a2", "2 Oak Ave", "Riverton"), address("ex:a3", "3 Elm Rd", "Lakeside")});

    // 3. The mappings
    List<FieldMappingImpl> contactFields = List.of(
        new FieldMappingImpl(CONTACT, contactProperty("Name")),
        new FieldMappingImpl(CONTACT, contactProperty("PublicID")).withABName(MappingConstants.EXTERNAL_PUBLIC_ID),
        new FieldMappingImpl(CONTACT, contactProperty("AddressBookUID")).withABName(MappingConstants.LINK_ID));
    // These three mappings fill every address child, primary and secondary alike. PublicID goes
    // out under the EXTERNAL_PUBLIC_ID AB name.
    List<FieldMappingImpl> addressFields = List.of(
        new FieldMappingImpl(ADDRESS, addressProperty("PublicID")).withABName(MappingConstants.EXTERNAL_PUBLIC_ID),
        new FieldMappingImpl(ADDRESS, addressProperty("AddressLine1")),
        new FieldMappingImpl(ADDRESS, addressProperty("City")));
    // The fk and array mappings name only the relation; the callback passed when populating
    // decides what goes into each child.
    FkMappingImpl primary = new FkMappingImpl(CONTACT, ADDRESS, contactProperty("PrimaryAddress"));
    ArrayMappingImpl secondary = new ArrayMappingImpl(CONTACT, ADDRESS, contactProperty("SecondaryAddresses"));

    // 4. Bean to XML, then read back with a getter
    XmlPopulator xmlPopulator = factory.getXmlPopulator(CONTACT, contact);
    contactFields.forEach(m -> m.populateXml(xmlPopulator));
    // The callback receives the child's populator untyped, so it must be cast before the address
    // mappings can fill it.
    primary.populateXml(xmlPopulator, child -> addressFields.forEach(m -> m.populateXml((XmlPopulator) child)));
    secondary.populateXml(xmlPopulator, child -> addressFields.forEach(m -> m.populateXml((XmlPopulator) child)));

    // The getter wraps the same XmlBackedInstance that the populator filled, so it sees everything
    // written above.
    XmlGetter getter = factory.getXmlGetter(CONTACT, xmlPopulator.getXmlBackedInstance());
    System.out.println("XML Name: " + getter.getXmlField(VALUE, contactProperty("Name")));
    // The identifying fields must be read by their AB names, because they were written under
    // EXTERNAL_PUBLIC_ID and LINK_ID, not under PublicID and AddressBookUID.
    System.out.println("XML " + MappingConstants.EXTERNAL_PUBLIC_ID + ": "
        + getter.getXmlFieldWithAbName(VALUE, contactProperty("PublicID"), MappingConstants.EXTERNAL_PUBLIC_ID));
    System.out.println("XML " + MappingConstants.LINK_ID + ": "
        + getter.getXmlFieldWithAbName(VALUE, contactProperty("AddressBookUID"), MappingConstants.LINK_ID));
    System.out.println("XML primary address city: "
        + getter.getXmlFk(ADDRESS, contactProperty("PrimaryAddress")).getXmlField(VALUE, addressProperty("City")));
    // The getter gives one child getter per array element, in the order the elements were added.
    for (Object child : getter.getXmlArray(ADDRESS, contactProperty("SecondaryAddresses"))) {
      System.out.println("XML secondary address city: " + ((XmlGetter) child).getXmlField(VALUE, addressProperty("City")));
    }

    // 5. XML to a new bean
    Contact copy = new Contact();
    // copy starts with no addresses, so the address beans read below are created while populating.
    BeanPopulator beanPopulator = factory.getBeanPopulator(CONTACT, copy, xmlPopulator.getXmlBackedInstance());
    contactFields.forEach(m -> m.populateBean(beanPopulator));
    primary.populateBean(beanPopulator, child -> addressFields.forEach(m -> m.populateBean((BeanPopulator) child)));
    secondary.populateBean(beanPopulator, child -> addressFields.forEach(m -> m.populateBean((BeanPopulator) child)));

    System.out.println("Bean Name: " + copy.getName());
    System.out.println("Bean primary address city: " + copy.getPrimaryAddress().getCity());
    for (Address address : copy.getSecondaryAddresses()) {
      System.out.println("Bean secondary address city: " + address.getCity());
    }
  }
}
