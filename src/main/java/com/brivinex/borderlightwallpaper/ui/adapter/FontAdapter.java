/*
 * Lists font choices, with each row drawing its text in one font, and reports the tapped row's
 * position to a FontSelectListener. Each String in the list is passed to
 * StringUtilities.getTypeFace, which turns it into that row's Typeface.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.utilities.StringUtilities;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private final List<String> mFont;
    private final Context mContext;
    private final FontSelectListener mListener;

    public FontAdapter(Context context, List<String> fontItemList, FontSelectListener listener) {
        mFont = fontItemList;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_font_itemview, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, final int position) {
        // Only the typeface changes per row; the text shown is whatever the row layout gives
        // viewFontText.
        holder.initView(mFont.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed, not the font string, so the listener must look the
                // entry up in the same list it gave the adapter.
                mListener.onFontSelected(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFont.size();
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        private TextView mFontTextView;

        FontHolder(@NonNull View itemView) {
            super(itemView);
            mFontTextView = itemView.findViewById(R.id.viewFontText);
        }

        /**
         * Despite its name, the parameter is the font entry passed to getTypeFace and is never set
         * as the label.
         */
        void initView(String text) {
            mFontTextView.setTypeface(StringUtilities.getTypeFace(mContext, text));
        }
    }

    public interface FontSelectListener {
        void onFontSelected(int position);
    }
}
