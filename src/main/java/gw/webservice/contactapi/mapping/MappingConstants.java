/*
 * Holds the shared string keys for contact mapping: identifier property names, external update
 * fields, and the Add and Remove labels.
 */
package gw.webservice.contactapi.mapping;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public class MappingConstants implements IGosuClassObject {
  // Make sure the Gosu class path is set up before the class is used
  static {
    GosuClassPathThing.init();
  }

  public static final String LINK_ID = "LinkID";
  public static final String EXTERNAL_PUBLIC_ID = "External_PublicID";
  public static final String EXTERNAL_UNIQUE_ID = "External_UniqueID";
  public static final String EXTERNAL_UPDATE_APP = "External_UpdateApp";
  public static final String EXTERNAL_UPDATE_USER = "External_UpdateUser";
  public static final String PUBLIC_ID = "PublicID";
  public static final String ADDRESSBOOK_UID = "AddressBookUID";
  public static final String ADD = "Add";
  public static final String REMOVE = "Remove";
  
  /**
   * Package-private, so only classes in this package can create instances.
   */
  MappingConstants() {
    
  }

  @Override
  public IType getIntrinsicType() {
    // Asks the Gosu runtime for this instance's type instead of returning a fixed type.
    return GosuRuntimeMethods.getType(this);
  }
}
