/*
 * Holds a parsed token value with its TokenKind and converts it on demand to a requested boxed
 * type. convert first tries a few integer widenings and string parses, then falls back to a plain
 * cast. Any failure is rethrown as a JsonParseException naming the value and the target type.
 */
package d5;

import java.math.BigDecimal;

import org.bson.json.JsonParseException;
import org.bson.types.Decimal128;

public final class ConvertibleValue {
  public final Object      value;
  public final TokenKind   kind;

  /** Conversions are limited to the boxed primitive types and {@link Decimal128};
   * anything else is cast as it is. */
  public <T> T convert(final Class<T> type) {
    try {
      // An Integer widens to Long, a String is parsed, and a value that is already a Long falls
      // through to the plain cast below.
      if (Long.class == type) {
        if (value instanceof Integer) {
          return type.cast(((Integer) value).longValue());
        } else if (value instanceof String) {
          return type.cast(Long.valueOf((String) value));
        }
      } else if (Integer.class == type) {
        if (value instanceof String) {
          return type.cast(Integer.valueOf((String) value));
        }
      } else if (Double.class == type) {
        if (value instanceof String) {
          return type.cast(Double.valueOf((String) value));
        }
      } else if (Decimal128.class == type) {
        if (value instanceof Integer) {
          return type.cast(new Decimal128((int) value));
        } else if (value instanceof Long) {
          return type.cast(new Decimal128((Long) value));
        } else if (value instanceof Double) {
          // Non-finite doubles map to Decimal128's special values, which a BigDecimal cannot hold.
          // Finite ones go through BigDecimal.valueOf, which uses the shortest decimal string, so
          // 0.1 becomes exactly 0.1.
          double asDouble = (Double) value;
          return type.cast(
            Double.isNaN(asDouble) ?
              Decimal128.NaN
            : (Double.isInfinite(asDouble) ?
                asDouble > 0 ? Decimal128.POSITIVE_INFINITY : Decimal128.NEGATIVE_INFINITY
               : new Decimal128(BigDecimal.valueOf(asDouble)))
          );
        } else if (value instanceof String) {
          return type.cast(Decimal128.parse((String) value));
        }
      }
      // Default: Pass through the raw value.
      return type.cast(value);
    } catch (Exception cause) {
      // This catches NumberFormatException from the parses and ClassCastException from the final
      // cast, e.g. the String "x" asked for as Long.
      throw new JsonParseException(String.format("Exception converting value '%s' to type %s", value, type.getName()), cause);
    }
  }

  public ConvertibleValue(final TokenKind kind, final Object value) {
    this.value = value;
    this.kind = kind;
  }
}
