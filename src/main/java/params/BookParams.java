/*
 * Carries a paged query about a textbook. It holds grade, term, book and grade index, along with a
 * timestamp, a title and the textbook object, and leaves paging to PageParams.
 */
package params;

import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig;

public class BookParams extends PageParams {

    public final int grade;
    public final long timestamp;
    public final String title;
    public final int term;
    public final int book;
    public final int gradeIndex;
    public final TextBookGradeTermAndBook textBook;
    /**
     * Unlike every other field, this one is neither final nor set by the constructor, so it stays
     * null until someone assigns it directly.
     */
    public UserHobbyConfig hobbyConfig;

    public BookParams(int grade, long timestamp, String title,
                      int pageIndex, int pageSize,
                      TextBookGradeTermAndBook textBook, int term, int book, int gradeIndex) {
        super(pageIndex, pageSize);
        this.grade = grade;
        this.timestamp = timestamp;
        this.title = title;
        this.term = term;
        this.book = book;
        this.gradeIndex = gradeIndex;
        this.textBook = textBook;
    }
}
