// Stand-in for the Gosu runtime's coercer to a type variable's type; it only names the kind of
// cast that TypeAsTransformer.coerceValue makes.
package gw.lang.parser.coercers;

public class TypeVariableCoercer {
  private static final TypeVariableCoercer INSTANCE = new TypeVariableCoercer();

  public static TypeVariableCoercer instance() {
    return INSTANCE;
  }
}
