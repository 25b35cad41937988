// Stand-in for the host platform's Contact entity, with the properties the project touches.
package entity;

import gw.webservice.contactapi.beanmodel.XmlBackedInstance;

public class Contact extends KeyableBean {
  private String _name;
  private String _addressBookUID;
  private Address _primaryAddress;
  private Address[] _secondaryAddresses;
  private OriginalValues _originalValuesXML;

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getAddressBookUID() {
    return _addressBookUID;
  }

  public void setAddressBookUID(String addressBookUID) {
    _addressBookUID = addressBookUID;
  }

  public Address getPrimaryAddress() {
    return _primaryAddress;
  }

  public void setPrimaryAddress(Address primaryAddress) {
    _primaryAddress = primaryAddress;
  }

  public Address[] getSecondaryAddresses() {
    return _secondaryAddresses;
  }

  public void setSecondaryAddresses(Address[] secondaryAddresses) {
    _secondaryAddresses = secondaryAddresses;
  }

  public OriginalValues getOriginalValuesXML() {
    return _originalValuesXML;
  }

  public void setOriginalValuesXML(OriginalValues originalValuesXML) {
    _originalValuesXML = originalValuesXML;
  }

  /**
   * Holds the XML that the contact was last exchanged as.
   */
  public static class OriginalValues {
    private final XmlBackedInstance _element;

    public OriginalValues(XmlBackedInstance element) {
      _element = element;
    }

    public XmlBackedInstance getElement() {
      return _element;
    }
  }
}
