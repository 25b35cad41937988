// Stand-in for the Gosu runtime's class path bootstrap. Plain Java classes need no setup, so
// init() does nothing here.
package gw.lang.reflect.gs;

public class GosuClassPathThing {
  public static void init() {
  }
}
