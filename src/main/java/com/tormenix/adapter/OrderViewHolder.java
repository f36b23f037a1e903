/*
 * Holds one order row's image, texts, and delete, minus, plus and spec buttons for reuse.
 */
package com.tormenix.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class OrderViewHolder {
	ImageView image;
	TextView title;
	TextView price;
	TextView quantity;
	TextView subtotal;
	Button deleteButton;
	Button specText;
	Button minusButton;
	Button plusButton;
}
