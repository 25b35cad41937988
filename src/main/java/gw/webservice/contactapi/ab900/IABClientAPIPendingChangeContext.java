/*
 * Contract exposing the entity type name of a pending change through getChangeEntityTypeName().
 */
package gw.webservice.contactapi.ab900;

import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

public interface IABClientAPIPendingChangeContext extends IGosuClassObject {
    /**
     * The field initializer calls begin$() so GosuClassPathThing.init() runs.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        GosuClassPathThing.init();
        return true;
    }

    public abstract java.lang.String getChangeEntityTypeName();
}
