/*
 * Wraps a textbook entry from the shared book-list bean so it can be selected in a list and passed
 * between Android components. The copy constructor copies the inherited fields one by one and adds
 * a `checked` flag that starts false. `writeToParcel` and the `Parcel` constructor must handle the
 * same fields in the same order and with the same types, because a parcel holds no field names.
 * `CREATOR` rebuilds instances from a parcel, which `PepGrade` relies on when it reads its book
 * list. `clone` gives a shallow copy, and the String fields are shared.
 */
package com.galnevex.peplearn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvalix.frame.diandu.bean.BookList;

public class PepBook extends BookList.TextbooksBean implements Cloneable, Parcelable {
    /**
     * Selection state kept only by this wrapper, since the source bean has no such field; it is
     * written first in the parcel.
     */
    public boolean checked;

    /**
     * Field-by-field copy from the base bean. A field added to the base class and not listed here,
     * in `writeToParcel` and in the `Parcel` constructor is silently dropped.
     */
    public PepBook(BookList.TextbooksBean book) {
        book_id = book.book_id;
        book_name = book.book_name;
        book_url = book.book_url;
        catalog_url = book.catalog_url;
        download_url = book.download_url;
        evaluation_support = book.evaluation_support;
        grade = book.grade;
        icon_url = book.icon_url;
        modify_time = book.modify_time;
        preview_url = book.preview_url;
        size = book.size;
        term = book.term;
        version = book.version;
        isHeader = book.isHeader;
        type = book.type;
        time_consume_sum = book.time_consume_sum;
        track_count = book.track_count;
        powertime = book.powertime;
        download_state = book.download_state;
        heard_num = book.heard_num;
        heard_time = book.heard_time;
        subState = book.subState;
        test_flag = book.test_flag;
        hasTest = book.hasTest;
        is_practise = book.is_practise;
        ex_pages = book.ex_pages;
        titlePages = book.titlePages;
        titlePrefix = book.titlePrefix;
        titleOffset = book.titleOffset;
        subject_id = book.subject_id;
        total_words = book.total_words;
        // A new wrapper always starts unselected, whatever state an earlier copy had.
        checked = false;
    }

    @Override
    public PepBook clone() {
        // Stays null if `super.clone()` throws, so callers of `clone` must handle a null result.
        PepBook clone = null;
        try {
            // `Object.clone` copies field values, so the copy shares the String references and
            // keeps the current `checked` value.
            clone = (PepBook) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes in as one byte, 1 or 0. The write order here is the wire format that
        // the `Parcel` constructor reads back.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.book_id);
        dest.writeString(this.book_name);
        dest.writeString(this.book_url);
        dest.writeString(this.catalog_url);
        dest.writeString(this.download_url);
        dest.writeByte(this.evaluation_support ? (byte) 1 : (byte) 0);
        dest.writeString(this.grade);
        dest.writeString(this.icon_url);
        dest.writeString(this.modify_time);
        dest.writeString(this.preview_url);
        // `size` is written as a double and `heard_time` as a float, so the read side must use
        // `readDouble` and `readFloat` in the same positions.
        dest.writeDouble(this.size);
        dest.writeString(this.term);
        dest.writeString(this.version);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeInt(this.time_consume_sum);
        dest.writeInt(this.track_count);
        dest.writeString(this.powertime);
        dest.writeInt(this.download_state);
        dest.writeInt(this.heard_num);
        dest.writeFloat(this.heard_time);
        dest.writeInt(this.subState);
        dest.writeByte(this.test_flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasTest ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_practise ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ex_pages);
        dest.writeInt(this.titlePages);
        dest.writeString(this.titlePrefix);
        dest.writeInt(this.titleOffset);
        dest.writeString(this.subject_id);
        dest.writeInt(this.total_words);
    }

    /**
     * Reads the fields in exactly the order `writeToParcel` wrote them. If one is swapped or
     * missing, every later field is read at the wrong offset. Any nonzero byte reads back as true.
     */
    public PepBook(Parcel in) {
        this.checked = in.readByte() != 0;
        this.book_id = in.readString();
        this.book_name = in.readString();
        this.book_url = in.readString();
        this.catalog_url = in.readString();
        this.download_url = in.readString();
        this.evaluation_support = in.readByte() != 0;
        this.grade = in.readString();
        this.icon_url = in.readString();
        this.modify_time = in.readString();
        this.preview_url = in.readString();
        this.size = in.readDouble();
        this.term = in.readString();
        this.version = in.readString();
        this.isHeader = in.readByte() != 0;
        this.type = in.readString();
        this.time_consume_sum = in.readInt();
        this.track_count = in.readInt();
        this.powertime = in.readString();
        this.download_state = in.readInt();
        this.heard_num = in.readInt();
        this.heard_time = in.readFloat();
        this.subState = in.readInt();
        this.test_flag = in.readByte() != 0;
        this.hasTest = in.readByte() != 0;
        this.is_practise = in.readByte() != 0;
        this.ex_pages = in.readInt();
        this.titlePages = in.readInt();
        this.titlePrefix = in.readString();
        this.titleOffset = in.readInt();
        this.subject_id = in.readString();
        this.total_words = in.readInt();
    }

    /**
     * The Android parcel machinery looks up this static `CREATOR` to rebuild `PepBook` objects,
     * including the elements restored by `PepGrade`'s `readList`.
     */
    public static final Creator<PepBook> CREATOR = new Creator<PepBook>() {
        @Override
        public PepBook createFromParcel(Parcel source) {
            return new PepBook(source);
        }

        @Override
        public PepBook[] newArray(int size) {
            return new PepBook[size];
        }
    };

    public String getBookId() {
        return book_id;
    }

    public String getBookName() {
        return book_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


}
