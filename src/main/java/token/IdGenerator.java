package token;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates URL-safe random IDs.
 */
public final class IdGenerator {
  /**
   * Both masks fit in a signed byte, 112 and 15, so parseByte accepts them.
   */
  public static final byte versionMask = Byte.parseByte("01110000", 2);
  public static final byte nibbleMask = Byte.parseByte("00001111", 2);

  /**
   * Generate a fresh 22-character ID from a random UUID.
   * The first byte is copied into a 17th byte before its high nibble is replaced.
   */
  public static String generateId() {
    UUID uuid = UUID.randomUUID();
    ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
    buffer.putLong(uuid.getMostSignificantBits());
    buffer.putLong(uuid.getLeastSignificantBits());
    byte[] id = buffer.array();
    // The 17th byte makes the encoding 23 characters long. Cutting it to 22 keeps 132 bits: all
    // 128 UUID bits plus four bits of the copy.
    id[16] = id[0];

    // Replace the high nibble of the first byte with 0111.
    id[0] = (byte)((id[0] & nibbleMask) | versionMask);

    return new String(Base64.encode(id, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset())
        .substring(0, 22);
  }
}
