// Stand-in for the Gosu runtime's exception for an evaluation that cannot go on.
package gw.lang.parser;

public class EvaluationException extends RuntimeException {
  public EvaluationException(String message) {
    super(message);
  }
}
