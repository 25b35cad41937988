// Stand-in for the Gosu runtime's type system: a type is a Java class with its type arguments,
// found by the class's name. The module name is not used.
package gw.lang.reflect;

import java.util.List;
import java.util.stream.Collectors;

public class TypeSystem {
  public static IType getByFullName(String fullName, String module) {
    try {
      return new ClassType(Class.forName(fullName), List.of());
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("No type named " + fullName, e);
    }
  }

  public static IType getFromObject(Object object) {
    return object == null ? null : new ClassType(object.getClass(), List.of());
  }

  record ClassType(Class<?> javaClass, List<IType> typeArguments) implements IType {
    public String getName() {
      return javaClass.getName() + (typeArguments.isEmpty() ? ""
          : typeArguments.stream().map(IType::getName).collect(Collectors.joining(", ", "<", ">")));
    }

    public Class<?> getJavaClass() {
      return javaClass;
    }

    public IType getParameterizedType(IType... arguments) {
      return new ClassType(javaClass, List.of(arguments));
    }
  }
}
