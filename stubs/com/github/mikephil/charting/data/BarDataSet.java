// Stand-in for MPAndroidChart (not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.GradientColor;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries, label, draw-values switch and gradient colours; this stub's chart never draws
 * values.
 */
public class BarDataSet {
  private final List<BarEntry> entries;
  private final String label;
  private boolean drawValues = true;
  private List<GradientColor> gradientColors = new ArrayList<>();

  public BarDataSet(List<BarEntry> yVals, String label) {
    this.entries = yVals;
    this.label = label;
  }

  public List<BarEntry> getEntries() {
    return entries;
  }

  public String getLabel() {
    return label;
  }

  public void setDrawValues(boolean enabled) {
    drawValues = enabled;
  }

  public boolean isDrawValuesEnabled() {
    return drawValues;
  }

  public List<GradientColor> getGradientColors() {
    return gradientColors;
  }

  public void setGradientColors(List<GradientColor> gradientColors) {
    this.gradientColors = gradientColors;
  }
}
