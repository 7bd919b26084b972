/* Stand-in for the camera view's size selector (see CameraView.java): picks sizes out of those
 * offered. */
package com.otaliastudios.cameraview.size;

import android.util.Size;

import java.util.List;

public interface SizeSelector {
    List<Size> select(List<Size> sizes);
}
