// Stand-in for the Gosu runtime's two-argument block that returns a value.
package gw.lang.function;

public abstract class Function2 {
  public abstract Object invoke(Object arg1, Object arg2);
}
