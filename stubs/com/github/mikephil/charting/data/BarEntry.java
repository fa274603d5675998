// Stand-in for MPAndroidChart (not served here): only the members the app calls.
// A stacked bar: its y is the sum of its values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
  private final float[] yVals;

  public BarEntry(float x, float[] vals, Object data) {
    super(x, sum(vals), data);
    yVals = vals;
  }

  public float[] getYVals() {
    return yVals;
  }

  private static float sum(float[] vals) {
    float sum = 0f;
    for (float v : vals) sum += v;
    return sum;
  }
}
