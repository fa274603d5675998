// Stand-in for MPAndroidChart (not served here): only the members the app calls.
package com.github.mikephil.charting.highlight;

public class Highlight {
  private final float x;
  private final float y;
  private final int stackIndex;

  public Highlight(float x, float y, int stackIndex) {
    this.x = x;
    this.y = y;
    this.stackIndex = stackIndex;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public int getStackIndex() {
    return stackIndex;
  }
}
