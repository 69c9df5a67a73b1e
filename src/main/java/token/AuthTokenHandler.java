/*
 * Completes a pending token request: handleToken turns a usable response into an ExpiringToken,
 * and handleError passes the failure on to taskCompletionSource; both report whether they took the
 * event.
 */
package token;

import e3.i;
import n4.a_2;

public final class AuthTokenHandler implements TokenHandler {

  public final TokenValidator validator;
  public final i taskCompletionSource;

  public AuthTokenHandler(TokenValidator validator, i callback) {
    this.validator = validator;
    this.taskCompletionSource = callback;
  }

  @Override
  public final boolean handleToken(a_2 response) {
    // Declines unless response.b is 4 and isValid returns false, which means the token is
    // non-empty and lasts at least another hour.
    if (response.b != 4 || validator.isValid(response)) return false;
    String token = response.c;
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    ExpiringToken expiringToken = new ExpiringToken(response.e, response.f, token);
    taskCompletionSource.a.o(expiringToken);
    return true;
  }

  @Override
  public final boolean handleError(Exception error) {
    taskCompletionSource.a(error);
    return true;
  }
}
