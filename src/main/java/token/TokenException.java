package token;

import R2.j_2;

/**
 * Checked exception for token failures; the message constructor rejects an empty message.
 */
public final class TokenException extends Exception {

  /**
   * 构造一个 {@code TokenException} 异常实例, 并指定异常原因.
   *
   * @param message 异常原因. 不可为空.
   */
  public TokenException(String message) {
    super(message);
    // Java requires super() first, so the message check can only run after it.
    j_2.d(message, "Detail message must not be empty");
  }

  /**
   * 构造一个 {@code TokenException} 异常实例, 并不指定异常原因.
   */
  public TokenException() {
    super();
  }
}
