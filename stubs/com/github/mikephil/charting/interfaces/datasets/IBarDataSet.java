// Stand-in for MPAndroidChart (not served by any registry): only what this app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** Marks the data sets that a bar chart draws. */
public interface IBarDataSet {
}
