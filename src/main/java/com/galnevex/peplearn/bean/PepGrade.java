/*
 * Groups textbooks under a grade name and makes the group parcelable. The `GradeBean` constructor
 * flattens every term's textbooks into one `PepBook` list.
 */
package com.galnevex.peplearn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvalix.frame.diandu.bean.BookList;

import java.util.ArrayList;
import java.util.List;

public class PepGrade implements Parcelable {
    public int gradeId;
    public String gradeName;
    public List<PepBook> books;

    /**
     * Leaves `books` null until `setBooks` is called.
     */
    public PepGrade() {
    }

    /**
     * Books are appended term by term, in list order; for example, terms holding 3 and 4 textbooks
     * give 7 books. `gradeId` is always set to 0 here.
     */
    public PepGrade(BookList.GradeBean gradeBean) {
        books = new ArrayList<>();
        this.gradeId = 0;
        this.gradeName = gradeBean.gradename;
        for (int i = 0; i < gradeBean.grade.size(); i++) {
            BookList.TermBean termBean = gradeBean.grade.get(i);
            for (int j = 0; j < termBean.textbooks.size(); j++) {
                books.add(new PepBook(termBean.textbooks.get(j)));
            }
        }

    }

    public String getGradeName() {
        return gradeName;
    }

    public List<PepBook> getBooks() {
        return books;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gradeId);
        dest.writeString(this.gradeName);
        // Each book is written through its own `writeToParcel`.
        dest.writeList(this.books);
    }

    public PepGrade(Parcel in) {
        this.gradeId = in.readInt();
        this.gradeName = in.readString();
        this.books = new ArrayList<>();
        // The `PepBook` class loader lets `readList` find `PepBook.CREATOR` for each element.
        // Reads must follow the int, String, list order of `writeToParcel`.
        in.readList(this.books, PepBook.class.getClassLoader());
    }

    public static final Creator<PepGrade> CREATOR = new Creator<PepGrade>() {
        @Override
        public PepGrade createFromParcel(Parcel source) {
            return new PepGrade(source);
        }

        @Override
        public PepGrade[] newArray(int size) {
            return new PepGrade[size];
        }
    };

    public void setBooks(List<PepBook> books) {
        this.books = books;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }
}
