// Stand-in for the Gosu runtime's description of a property; the code reads only its name.
package gw.lang.reflect;

public interface IPropertyInfo {
  String getName();
}
