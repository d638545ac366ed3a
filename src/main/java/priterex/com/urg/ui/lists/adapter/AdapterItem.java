/*
 * Feeds a RecyclerView from a list of Item objects and picks one of two row layouts by item type.
 * getItemViewType maps each item to a view type, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder then copies the text and icon into the holder, plus the link
 * text for link rows. Every inflated row gets the adapter itself as click listener, and the
 * adapter passes taps on to whatever listener was set through setOnClickListener.
 */
package priterex.com.urg.ui.lists.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.Type;
import priterex.com.urg.ui.lists.pojo.Item;
import priterex.com.urg.ui.lists.viewholder.ItemLinkVH;
import priterex.com.urg.ui.lists.viewholder.ItemVH;

public class AdapterItem extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created.
     */
    Context context;
    /**
     * Kept by reference, not copied, so the caller's changes show up once the RecyclerView is
     * notified.
     */
    private List<Item> itemList;
    private View.OnClickListener listener;

    public AdapterItem(List<Item> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = itemList.get(position);
        switch (item.getType()) {
            case LINKS:  return 1;
            default:     return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_link, parent, false);
                view.setOnClickListener(this);
                return new ItemLinkVH(view);
            case 0:
            default:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item, parent, false);
                view.setOnClickListener(this);
                return new ItemVH(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = itemList.get(position);
        Type type = item.getType();

        // The casts below hold because this switch tests LINKS the same way getItemViewType did,
        // so a LINKS item always received an ItemLinkVH.
        switch (type) {
            case LINKS:
                ItemLinkVH vh = (ItemLinkVH) holder;
                vh.itemText.setText(item.text);
                vh.itemIcon.setImageResource(item.icon);
                vh.itemLink.setText(item.link);
                break;

            default:
                ItemVH ivh = (ItemVH) holder;
                ivh.itemText.setText(item.text);
                ivh.itemIcon.setImageResource(item.icon);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick (View view) {
        if (listener != null) listener.onClick(view);
    }
}
