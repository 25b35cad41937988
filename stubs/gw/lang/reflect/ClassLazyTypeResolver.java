// Stand-in for the Gosu runtime's resolver of a type known by its Java class.
package gw.lang.reflect;

public class ClassLazyTypeResolver extends LazyTypeResolver {
  public static final LazyTypeResolver Object = new ClassLazyTypeResolver(java.lang.Object.class);

  public ClassLazyTypeResolver(Class<?> javaClass) {
    super(() -> TypeSystem.getByFullName(javaClass.getName(), "_default_"));
  }
}
