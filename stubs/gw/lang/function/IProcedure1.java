// Stand-in for the Gosu runtime's one-argument block that returns nothing.
package gw.lang.function;

public interface IProcedure1 {
  void invoke(Object arg);
}
