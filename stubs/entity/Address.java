// Stand-in for the host platform's Address entity, with the properties the project touches.
package entity;

public class Address extends KeyableBean {
  private String _addressBookUID;
  private String _addressLine1;
  private String _city;

  public String getAddressBookUID() {
    return _addressBookUID;
  }

  public void setAddressBookUID(String addressBookUID) {
    _addressBookUID = addressBookUID;
  }

  public String getAddressLine1() {
    return _addressLine1;
  }

  public void setAddressLine1(String addressLine1) {
    _addressLine1 = addressLine1;
  }

  public String getCity() {
    return _city;
  }

  public void setCity(String city) {
    _city = city;
  }
}
