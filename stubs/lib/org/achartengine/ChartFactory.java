// Stand-in for AChartEngine's ChartFactory (org.achartengine), which no registry serves: makes the
// pie chart view the app shows.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public final class ChartFactory {

    private ChartFactory() {
    }

    /** A view that draws the series as a pie; it keeps the objects, so later adds show on repaint(). */
    public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        return new GraphicalView(context, series, renderer);
    }
}
