/*
 * Stand-in for MPAndroidChart's LineData: the chart's data sets.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) {
        dataSets.add(set);
    }

    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            set.addEntry(e);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * Empty, as nothing here is cached; MPAndroidChart recomputes the data's bounds.
     */
    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
    }
}
