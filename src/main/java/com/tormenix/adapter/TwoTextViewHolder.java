/*
 * Holds the first and second text views of one row.
 */
package com.tormenix.adapter;

import android.widget.TextView;

final class TwoTextViewHolder {
    TextView first;
    TextView second;
}
