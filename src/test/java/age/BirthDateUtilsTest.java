package age;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.YearMonth;

/**
 * A child's age, as web pages and the bullet comments get it: the birthday the account keeps is
 * cut to its year and month, and the age counts whole years of months, so a child turns six in
 * its birth month, not before.
 */
public class BirthDateUtilsTest {

    private static int age(String birthday) {
        return BirthDateUtils.INSTANCE.calculateAge(BirthDateUtils.INSTANCE.trimToYearMonth(birthday));
    }

    @Test
    public void ageGoesUpInTheBirthMonth() {
        YearMonth sixYearsAgo = YearMonth.now().minusYears(6);

        assertEquals(6, age(sixYearsAgo + "-28"));
        assertEquals(5, age(sixYearsAgo.plusMonths(1) + "-01"));
    }
}
