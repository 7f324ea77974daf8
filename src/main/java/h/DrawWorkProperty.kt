/*
 * A plain mutable holder whose fields all have defaults, so a record can be built empty and filled
 * field by field.
 */
package h

/**
 * Progress record of one picture, as saved in PixelState: painted cell indexes in painting
 * order (JSON), colour map (JSON, original colour -> new colour), colour keys plus width and
 * height (JSON), chosen share shape.
 */
class DrawWorkProperty(
    var pixelOrderJson: String? = null,
    var name: String? = null,
    var coloredCount: Int = 0,
    var pixelSize: Int = 0,
    var colorMapJson: String? = null,
    var colorNumberJson: String? = null,
    var shape: Int = 0
) {
    /**
     * Not a constructor parameter, so it has to be assigned after construction.
     */
    var savedCaseIndex = 0
}
