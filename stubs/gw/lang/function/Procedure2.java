// Stand-in for the Gosu runtime's two-argument block that returns nothing.
package gw.lang.function;

public abstract class Procedure2 {
  public abstract void invoke(Object arg1, Object arg2);
}
