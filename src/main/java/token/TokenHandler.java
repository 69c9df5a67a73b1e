/*
 * Each method returns true when the handler consumed the token response or the error.
 */
package token;

import n4.a_2;

public interface TokenHandler {

  boolean handleToken(a_2 response);
  boolean handleError(Exception error);
}
