// Stand-in for the Gosu runtime's lazy type resolver: it runs the given lookup the first time the
// type is asked for, and keeps the result.
package gw.lang.reflect;

import java.util.function.Supplier;

public class LazyTypeResolver {
  private final Supplier<IType> _lookup;
  private IType _type;

  public LazyTypeResolver(Supplier<IType> lookup) {
    _lookup = lookup;
  }

  public IType get() {
    if (_type == null) {
      _type = _lookup.get();
    }
    return _type;
  }
}
