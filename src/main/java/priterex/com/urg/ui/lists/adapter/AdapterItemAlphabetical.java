/*
 * Shows Item texts in single-text rows and acts as a SectionIndexer, so a fast-scroll index can
 * jump to the first item for each initial letter. getSections builds both the section labels and
 * their start positions, and getPositionForSection then reads those positions. getSections
 * therefore has to run before any position lookup. Row clicks go through the adapter to an
 * optional external listener.
 */
package priterex.com.urg.ui.lists.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.Util;
import priterex.com.urg.ui.lists.pojo.Item;
import priterex.com.urg.ui.lists.viewholder.ItemAlphabeticalVH;

public class AdapterItemAlphabetical extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, SectionIndexer {

    Context context;
    private List<Item> itemList;
    private View.OnClickListener listener;
    /**
     * Start index in itemList of each section, in the same order as the array getSections returns;
     * rebuilt on every getSections call.
     */
    private ArrayList<Integer> mSectionPositions;

    public AdapterItemAlphabetical(List<Item> itemList) {
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_alphabetical, parent, false);
        view.setOnClickListener(this);
        return new ItemAlphabeticalVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = itemList.get(position);

        ItemAlphabeticalVH vh = (ItemAlphabeticalVH) holder;
        vh.itemText.setText(item.text);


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

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>(26);
        mSectionPositions = new ArrayList<Integer>(26);
        // Sections appear in the order their keys first occur in the list, and a key seen again
        // later is not added. Example: if the first three items give keys A, A, B, the sections
        // are A and B with positions 0 and 2.
        for (int i = 0, size = itemList.size(); i < size; i++) {
            // The key is the first character run through Util.stripAccents and upper-cased; an
            // item with empty text throws here.
            String section = Util.stripAccents(itemList.get(i).text.charAt(0)+"").toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
