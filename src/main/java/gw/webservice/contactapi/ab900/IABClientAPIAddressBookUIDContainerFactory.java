/*
 * Factory contract whose newInstance() returns an ab900 IABClientAPIAddressBookUIDContainer.
 */
package gw.webservice.contactapi.ab900;

import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public interface IABClientAPIAddressBookUIDContainerFactory extends IGosuClassObject {
    /**
     * Initializing this field triggers GosuClassPathThing.init() through begin$().
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        GosuClassPathThing.init();
        return true;
    }

    public abstract gw.webservice.contactapi.ab900.IABClientAPIAddressBookUIDContainer newInstance();
}
