/*
 * Holds the single text view of an alphabetical row, looked up once when the holder is created, so
 * binding only sets its text.
 */
package priterex.com.urg.ui.lists.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import priterex.com.urg.R;

public class ItemAlphabeticalVH extends RecyclerView.ViewHolder {
    public TextView itemText;

    public ItemAlphabeticalVH(View view) {
        super(view);

        itemText = view.findViewById(R.id.itemText);
    }
}
