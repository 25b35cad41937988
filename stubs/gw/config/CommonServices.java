// Stand-in for the Gosu runtime's service registry; the code uses only its coercion manager, to
// turn a value into text.
package gw.config;

public class CommonServices {
  private static final CoercionManager COERCION_MANAGER = new CoercionManager();

  public static CoercionManager getCoercionManager() {
    return COERCION_MANAGER;
  }

  public static class CoercionManager {
    /**
     * An enum constant's name, any other value's toString(), null for null.
     */
    public String makeStringFrom(Object value) {
      return value == null ? null : value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
    }
  }
}
