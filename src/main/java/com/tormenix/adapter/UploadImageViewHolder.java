/*
 * Holds one upload cell's image and status label for reuse.
 */
package com.tormenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UploadImageViewHolder {
    ImageView image;
    TextView status;
}
