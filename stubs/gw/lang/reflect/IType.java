// Stand-in for the Gosu runtime's type: here a Java class with its type arguments.
package gw.lang.reflect;

public interface IType {
  /**
   * The class's name, followed by its type arguments' names in angle brackets when it has any.
   */
  String getName();

  Class<?> getJavaClass();

  IType getParameterizedType(IType... typeArguments);
}
