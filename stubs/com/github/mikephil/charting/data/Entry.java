// Stand-in for MPAndroidChart (not served here): only the members the app calls.
package com.github.mikephil.charting.data;

public class Entry {
  private float x;
  private float y;
  private Object data;

  public Entry(float x, float y, Object data) {
    this.x = x;
    this.y = y;
    this.data = data;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public Object getData() {
    return data;
  }
}
