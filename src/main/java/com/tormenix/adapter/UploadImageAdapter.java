/*
 * Shows UploadFile entries as upload_image_item cells, each either a placeholder picture or a
 * local image with a status label. The constructor computes shared LayoutParams for the image and
 * for the label. getView applies them on every bind, whether the row is new or recycled.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;
import com.tormenix.model.UploadFile;

import java.util.ArrayList;

/**
 * Grid cells for UploadFile entries: a null key shows a placeholder, otherwise the file at key is loaded
 * as an image with an upload label.
 */
public final class UploadImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items = new ArrayList();
    private LinearLayout.LayoutParams imageParams = null;
    private LinearLayout.LayoutParams textParams = null;
    private int padding = 0; 

    public UploadImageAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;

        padding = Utils.dpToPx(context, 1.0F);
        // Three columns remain after subtracting 30 padding units, using integer division. With
        // SESSION_FLAG 720 and padding 2, the width is (720 - 60) / 3 = 220 and the height is 220
        // * 1000 / 618 = 355.
        int columnWidth = (ApiUrls.SESSION_FLAG - padding * 30) / 3;
        int columnHeight = columnWidth * 1000 / 618;
        imageParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
        textParams = new LinearLayout.LayoutParams(columnWidth, padding * 20);
        // The label is padding * 20 high, and a top margin of minus that height moves it up by its
        // full height.
        textParams.setMargins(0, -(padding * 20), 0, 0);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        UploadImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.upload_image_item, null);
            holder = new UploadImageViewHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.upload_image_item_image);
            holder.status = (TextView) convertView.findViewById(R.id.upload_image_item_status);
        } else {
            holder = (UploadImageViewHolder) convertView.getTag();
        }

        // Reapplied on every bind so both inflated and recycled cells get the computed size.
        holder.image.setLayoutParams(imageParams);

        UploadFile file = (UploadFile) items.get(position);

        if (file.key == null) {
			holder.status.setVisibility(View.INVISIBLE);
			// Cancelling stops an earlier load for this recycled view from replacing the
			// placeholder; INVISIBLE keeps the label's space, where GONE would not.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.add_photo);
		} else {
            ImageLoader.getInstance().displayImage("file://" + file.key, holder.image);

            holder.status.setVisibility(View.VISIBLE);
            holder.status.setLayoutParams(textParams);
            holder.status.setPadding(0, 0, padding * 5, 0);
            // checked picks between the uploaded and not-uploaded labels.
            if (file.checked) {
                holder.status.setText("已上传");
            } else {
                holder.status.setText("未上传");
            }
        }

        return convertView;
    }
}
