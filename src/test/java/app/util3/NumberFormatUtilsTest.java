package app.util3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Play and subscription counts on album cards: plain below 10,000, then 万 and 亿 in tenths. */
public class NumberFormatUtilsTest {

    @Test
    public void countsAreShownInWanAndYiTruncatedToOneDecimal() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        assertEquals("12.3万", NumberFormatUtils.formatCount(123456));
        assertEquals("12万", NumberFormatUtils.formatCount(120999));
        assertEquals("2.5亿", NumberFormatUtils.formatCount(250_000_000L));
    }
}
