/*
 * Immutable pair of boxed Float width and height. Either may be null, since the constructor stores
 * them without checks.
 */
package com.tormenix.model;

public final class Dimension {
    private Float width;
    private Float height;
 
    public Dimension(Float width, Float height) {
      this.width = width;
      this.height = height;
    }
 
    public final Float getWidth() {
      return this.width;
    }
 
    public final Float getHeight() {
      return this.height;
    }
}
