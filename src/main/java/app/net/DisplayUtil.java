/*
 * Converts dp to whole pixels using the system density, rounding to nearest: 10 dp at density 2.75
 * gives 27.5, which becomes 28.
 */
package app.net;

import android.content.res.Resources;

public class DisplayUtil {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(int dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
