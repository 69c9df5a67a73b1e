/*
 * When response.b is 3, 4 or 5, passes response.a to callback.b and claims the response; returns
 * false for every other value and for every error.
 */
package token;

import e3.i;
import n4.a_2;

public final class StatusTokenHandler implements TokenHandler {

  public final i callback;

  public StatusTokenHandler(i callback) {
    this.callback = callback;
  }

  @Override
  public final boolean handleToken(a_2 response) {
    if (response.b == 3 || response.b == 4 || response.b == 5) {
      callback.b(response.a);
      return true;
    }
    return false;
  }

  @Override
  public final boolean handleError(Exception error) {
    return false;
  }
}
