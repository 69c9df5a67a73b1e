package token;

import android.text.TextUtils;

import app.offscreen.auth.z_2;
import n4.a_2;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Checks whether a stored token is missing or about to expire.
 */
public final class TokenValidator {

  public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);
  public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
  public static TokenValidator sharedInstance;
  
  public final z_2 clock;

  public TokenValidator(z_2 clock) {
    this.clock = clock;
  }

  /**
   * Returns true when the token is empty or expires within the next hour.
   */
  public final boolean isValid(a_2 response) {
    if (TextUtils.isEmpty(response.c)) return true;
    // f plus e gives the expiry in seconds, e.g. f=1000, e=3600 expires at 4600.
    long expiresAtInSecs = response.f + response.e;
    TimeUnit unit = TimeUnit.MILLISECONDS;
    // True when expiry is less than 3600 seconds from now, so a soon-expiring token counts the
    // same as a missing one.
    return expiresAtInSecs < unit.toSeconds(System.currentTimeMillis()) + ONE_HOUR_SECONDS;
  }
}
