/*
 * Contract for an object that holds a contact's address book UID and can be updated from
 * AddressBookUIDTuple lists.
 */
package gw.webservice.contactapi.ab900;

import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public interface IABClientAPIAddressBookUIDContainer extends IGosuClassObject {
    /**
     * Evaluating this constant runs GosuClassPathThing.init() during interface initialization.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        GosuClassPathThing.init();
        return true;
    }

    public abstract java.lang.String getContactABUID();

    public abstract void setContactABUID(java.lang.String param);

    public abstract void updateAddressBookUIDTuples(java.util.List<gw.webservice.contactapi.AddressBookUIDTuple> addressBookUIDTuples);
}
