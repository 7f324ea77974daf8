package d5;

import java.math.BigDecimal;

import org.bson.json.JsonParseException;
import org.bson.types.Decimal128;

import numbers.DoubleBox;

/**
 * A parsed token value and its kind; convert widens or parses the value on request into the asked
 * type.
 */
public final class ConvertibleValue {
  public final Object      value;
  public final TokenKind   kind;

  /** Conversions are limited to the boxed primitive types and {@link Decimal128};
   * anything else is cast as it is. */
  public <T> T convert(final Class<T> type) {
    final var simplePrim = (Object) value;
    try {
      // Long accepts an Integer or a decimal String; any other source falls through to the plain
      // cast below.
      if (Long.class == type) {
        if (simplePrim instanceof Integer) {
          return type.cast(((Integer) simplePrim).longValue());
        } else if (simplePrim instanceof String) {
          return type.cast(Long.valueOf((String) simplePrim));
        }
      } else if (Integer.class == type) {
        if (simplePrim instanceof String) {
          return type.cast(Integer.valueOf((String) simplePrim));
        }
      } else if (Double.class == type) {
        if (simplePrim instanceof String) {
          return type.cast(Double.valueOf((String) simplePrim));
        }
      } else if (Decimal128.class == type) {
        if (simplePrim instanceof Integer) {
          return type.cast(new Decimal128((int) simplePrim));
        } else if (simplePrim instanceof Long) {
          return type.cast(new Decimal128((Long) simplePrim));
        } else if (simplePrim instanceof Double) {
          // NaN and infinities are tested first because BigDecimal cannot hold them.
          double asDouble = new DoubleBox((Double) simplePrim).value;
          return type.cast(
            Double.isNaN(asDouble) ?
              Decimal128.NaN
            : (Double.isInfinite(asDouble) ?
                asDouble > 0 ? Decimal128.POSITIVE_INFINITY : Decimal128.NEGATIVE_INFINITY
               : new Decimal128(BigDecimal.valueOf(asDouble)))
          );
        } else if (simplePrim instanceof String) {
          return type.cast(Decimal128.parse((String) simplePrim));
        }
      }
      // Default: Pass through the raw value.
      return type.cast(simplePrim);
    } catch (Exception cause) {
      // Any failure here, such as a malformed number string or a mismatched cast, is rethrown as
      // JsonParseException naming the value and type.
      throw new JsonParseException(String.format("Exception converting value '%s' to type %s", simplePrim, type.getName()), cause);
    }
  }

  public ConvertibleValue(final TokenKind kind, final Object value) {
    this.value = value;
    this.kind = kind;
  }
}
