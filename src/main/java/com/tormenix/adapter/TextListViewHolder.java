/*
 * Holds the single text view of one category row for reuse.
 */
package com.tormenix.adapter;

import android.widget.TextView;

final class TextListViewHolder {
    TextView text;
}
