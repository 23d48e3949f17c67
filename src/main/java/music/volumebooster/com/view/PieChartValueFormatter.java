package music.volumebooster.com.view;

import lecho.lib.hellocharts.model.SliceValue;
/**
 * Interface used to format chart value to char buffer.
 */
public interface PieChartValueFormatter {
    /**
     * Writes the formatted text of value into the given character buffer.
     */
    int formatChartValue(char[] formattedValue, SliceValue value);
}
