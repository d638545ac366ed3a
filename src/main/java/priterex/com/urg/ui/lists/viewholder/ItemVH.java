/*
 * Holds the text and icon views of a plain row, looked up once so that AdapterItem can set them
 * directly on each bind.
 */
package priterex.com.urg.ui.lists.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import priterex.com.urg.R;

public class ItemVH extends RecyclerView.ViewHolder {
    public ImageView itemIcon;
    public TextView itemText;

    public ItemVH(View view) {
        super(view);

        itemText = view.findViewById(R.id.itemText);
        itemIcon = view.findViewById(R.id.itemIcon);
    }
}
