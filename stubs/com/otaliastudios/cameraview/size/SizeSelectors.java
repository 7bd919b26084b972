/* Stand-in for the camera view's size selectors (see CameraView.java): and joins selectors,
 * minWidth keeps sizes at least that wide, biggest keeps the biggest. */
package com.otaliastudios.cameraview.size;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SizeSelectors {
    public static SizeSelector and(final SizeSelector... selectors) {
        return sizes -> {
            for (SizeSelector selector : selectors) sizes = selector.select(sizes);
            return sizes;
        };
    }

    public static SizeSelector minWidth(final int minWidth) {
        return sizes -> {
            List<Size> kept = new ArrayList<>();
            for (Size size : sizes) if (size.getWidth() >= minWidth) kept.add(size);
            return kept;
        };
    }

    public static SizeSelector biggest() {
        return sizes -> sizes.isEmpty() ? sizes : Collections.singletonList(
                Collections.max(sizes, Comparator.comparingLong(size -> (long) size.getWidth() * size.getHeight())));
    }
}
