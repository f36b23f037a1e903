/*
 * Holds one cart row's image, texts and buttons so CartAdapter looks them up only once.
 */
package com.tormenix.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class CartViewHolder {
	ImageView image;
	TextView title;
	TextView price;
	TextView quantity;
	TextView subtotal;
	Button deleteButton;
	Button specText;
}
