/* Stand-in for the camera view's size selectors (see CameraView.java): a joins selectors, f keeps
 * sizes at least that wide, c keeps the biggest. */
package v7;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public interface e_2 {
    List<Size> select(List<Size> sizes);

    static e_2 a(final e_2... selectors) {
        return sizes -> {
            for (e_2 selector : selectors) sizes = selector.select(sizes);
            return sizes;
        };
    }

    static e_2 f(final int minWidth) {
        return sizes -> {
            List<Size> kept = new ArrayList<>();
            for (Size size : sizes) if (size.getWidth() >= minWidth) kept.add(size);
            return kept;
        };
    }

    static e_2 c() {
        return sizes -> sizes.isEmpty() ? sizes : Collections.singletonList(
                Collections.max(sizes, Comparator.comparingLong(size -> (long) size.getWidth() * size.getHeight())));
    }
}
