/*
 * Stand-in for MPAndroidChart's Highlight. The stand-in chart selects no value.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
