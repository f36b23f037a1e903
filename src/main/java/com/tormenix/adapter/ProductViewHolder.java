/*
 * Holds one product row's image, name and price views for reuse.
 */
package com.tormenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder {
    ImageView image;
    TextView name;
    TextView price;
}
