/*
 * Marker type that adds nothing to NewStatisticView beyond a new name.
 */
package app.statistic3;

import app.newstatistic.ui.NewStatisticView;

public interface EventListener extends NewStatisticView {

}
