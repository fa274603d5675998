// Stand-in for MPAndroidChart (not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
  private final List<BarDataSet> dataSets;

  public BarData(BarDataSet... dataSets) {
    this.dataSets = Arrays.asList(dataSets);
  }

  public List<BarDataSet> getDataSets() {
    return dataSets;
  }
}
