// Stand-in for the Gosu runtime's coercer of values checked at run time; it only names the kind
// of cast that TypeAsTransformer.coerceValue makes.
package gw.lang.parser.coercers;

public class RuntimeCoercer {
  private static final RuntimeCoercer INSTANCE = new RuntimeCoercer();

  public static RuntimeCoercer instance() {
    return INSTANCE;
  }
}
