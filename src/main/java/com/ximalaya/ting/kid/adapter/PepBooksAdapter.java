/*
 * Shows a grade's PepBook list as rows of three cards, where each adapter position is one row.
 * Binding fills each column from the book list, hides columns past its end, loads the resized icon
 * and shows a badge for checked books. Tapping a cover sends the book to the optional
 * OnBookClickListener, together with the gradeType set through setGradeType. The books list is
 * kept by reference, not copied.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageUrlResizer;
import app.util4.ImageUtil;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.galnevex.peplearn.bean.PepBook;

import java.util.List;

public class PepBooksAdapter extends RecyclerView.Adapter<PepBooksAdapter.BooksViewHolder> {

    public Context context;
    public List<PepBook> books;
    public OnBookClickListener bookClickListener;

    /**
     * Passed back unchanged with every book click; stays 0 until setGradeType is called.
     */
    public int gradeType;

    public PepBooksAdapter(Context context, List<PepBook> books) {
        this.context = context;
        this.books = books;
    }

    @NonNull
    @Override
    public BooksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pep_books, parent, false);
        return new BooksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BooksViewHolder holder, int position) {
        // Row r shows books 3r, 3r+1 and 3r+2. For 7 books, row 2 shows index 6, and columns 1
        // and 2 (indexes 7 and 8) are hidden.
        int rowNum = 3;
        for (int i = 0; i < rowNum; i++) {
            int index = rowNum * position + i;
            if (index >= books.size()) {
                // INVISIBLE rather than GONE keeps the empty column's space in the row layout.
                setColumnVisibility(holder, i, View.INVISIBLE);
                continue;
            } else {
                // Visibility is reset for filled columns because a recycled row may have had
                // columns hidden earlier.
                setColumnVisibility(holder, i, View.VISIBLE);
            }
            PepBook book = books.get(index);
            String bookCoverUrl = ImageUrlResizer.INSTANCE.resizeThumb(book.getIconUrl());
            ImageUtil.instance.loadUrlWithPlaceholders(holder.covers[i], bookCoverUrl, R.drawable.bg_image_placeholder, 0);
            // Overrides the VISIBLE set by setColumnVisibility, so the badge shows only for a
            // checked book.
            holder.badges[i].setVisibility(book.isChecked() ? View.VISIBLE: View.INVISIBLE);
            holder.titles[i].setText(book.getBookName());
            // The info line joins grade and term with a middle dot.
            holder.infos[i].setText(book.getGrade() + "·" + book.getTerm() + "");
            // Only the cover takes clicks, and the book is captured for this column.
            holder.covers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBookClick(book, v);
                }
            });
        }
    }

    /**
     * Applies one visibility to all four views of column col, which must be 0 to 2.
     */
    public final void setColumnVisibility(BooksViewHolder holder, int col, int visibility) {
        holder.covers[col].setVisibility(visibility);
        holder.badges[col].setVisibility(visibility);
        holder.infos[col].setVisibility(visibility);
        holder.titles[col].setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial last row still counts: 7 books give ceil(7 / 3.0) = 3 rows, 6
        // books give 2, and an empty or null list gives 0.
        return books == null ? 0 : (int)Math.ceil(books.size() * 1.0f / 3);
    }

    private void handleBookClick(PepBook book, View v) {
        if (bookClickListener != null) {
            bookClickListener.onBookClick(gradeType, book);
        }

    }

    public void setBookClickListener(OnBookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    /**
     * Arrays are indexed by column 0 to 2 and are filled from the three numbered view ids in
     * item_pep_books.
     */
    public static class BooksViewHolder extends RecyclerView.ViewHolder {

        public RoundCornerImageView[] covers;
        public TextView[] titles;
        public TextView[] infos;
        public TextView[] badges;

        public BooksViewHolder(@NonNull View itemView) {
            super(itemView);
            covers = new RoundCornerImageView[3];
            titles = new TextView[3];
            infos = new TextView[3];
            badges = new TextView[3];
            covers[0] = itemView.findViewById(R.id.rciv_book_cover_0);
            covers[1] = itemView.findViewById(R.id.rciv_book_cover_1);
            covers[2] = itemView.findViewById(R.id.rciv_book_cover_2);

            titles[0] = itemView.findViewById(R.id.tv_book_title_0);
            titles[1] = itemView.findViewById(R.id.tv_book_title_1);
            titles[2] = itemView.findViewById(R.id.tv_book_title_2);

            infos[0] = itemView.findViewById(R.id.tv_book_info_0);
            infos[1] = itemView.findViewById(R.id.tv_book_info_1);
            infos[2] = itemView.findViewById(R.id.tv_book_info_2);

            badges[0] = itemView.findViewById(R.id.tv_book_badge_0);
            badges[1] = itemView.findViewById(R.id.tv_book_badge_1);
            badges[2] = itemView.findViewById(R.id.tv_book_badge_2);

        }
    }

    public interface OnBookClickListener {

        public void onBookClick(int gradeType, PepBook book);
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

}
