/*
 * Holds the text, link and icon views of a link row, found once under the item_link ids so that
 * AdapterItem can fill them on each bind.
 */
package priterex.com.urg.ui.lists.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import priterex.com.urg.R;

public class ItemLinkVH extends RecyclerView.ViewHolder {
    public ImageView itemIcon;
    public TextView itemText;
    public TextView itemLink;

    public ItemLinkVH(View view) {
        super(view);

        itemText = view.findViewById(R.id.itemTextLink);
        itemLink = view.findViewById(R.id.itemLinkLink);
        itemIcon = view.findViewById(R.id.itemIconLink);
    }
}
