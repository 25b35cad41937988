// Stand-in for the host platform's base entity, one that has a public ID.
package entity;

public class KeyableBean {
  private String _publicID;

  public String getPublicID() {
    return _publicID;
  }

  public void setPublicID(String publicID) {
    _publicID = publicID;
  }
}
