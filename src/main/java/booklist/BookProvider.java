/*
 * Supplies a PepBook for a given book id; implementations choose the lookup.
 */
package booklist;

import com.galnevex.peplearn.bean.PepBook;

/**
 * 加载教材提供者
 */
public interface BookProvider {
    PepBook getBook(String bookId);
}
