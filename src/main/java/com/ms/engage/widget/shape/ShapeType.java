/*
 * Names the two swatch shapes, circle and square, that ShapeUtils maps to drawable shapes.
 */
package com.ms.engage.widget.shape;

import java.io.Serializable;

public enum ShapeType implements Serializable {
    CIRCLE(1),
    SQUARE(2);

    ShapeType(int value) {}
}
