/*
 * Writes a value to a JsonWriter in a shape chosen by kind. Kind 0 casts to Long and writes a
 * nested $date/$numberLong object holding the number as a string, kind 1 writes an Integer as a
 * bare number, and any other kind writes a Decimal128 raw as NumberDecimal("...").
 */
package d5;

import org.bson.types.Decimal128;

public final class TypedValueWriter implements ValueWriter<Object> {
  public final int                kind;

  public TypedValueWriter(final int kind) {
    this.kind = kind;
  }

  @Override public void write(
    final Object     value,
    final JsonWriter json
  ) {
    switch (kind) {
      case 0: {
        final var typed = (Long) value;
        json.writeStartObject();
        json.writeName("$date");
        json.writeStartObject();
        json.writeString("$numberLong", Long.toString(typed));
        json.writeEndObject();
        json.writeEndObject();
      } break;
      case 1: {
        json.writeNumber(Integer.toString((Integer) value));
      } break;
      default: {
        json.writeRaw(String.format("NumberDecimal(\"%s\")", ((Decimal128) value).toString()));
      }
    }
  }
}
