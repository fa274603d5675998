// Stand-in for MPAndroidChart (not served here): only the members the app calls.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
  public float mAxisMinimum = 0f;
  public float mAxisMaximum = 0f;
  public float mAxisRange = 0f;

  public float getAxisMinimum() {
    return mAxisMinimum;
  }

  public void setAxisMinimum(float min) {
    mAxisMinimum = min;
    mAxisRange = Math.abs(mAxisMaximum - min);
  }

  public float getAxisMaximum() {
    return mAxisMaximum;
  }

  public void setAxisMaximum(float max) {
    mAxisMaximum = max;
    mAxisRange = Math.abs(max - mAxisMinimum);
  }
}
