/*
 * Checks that UserTableDao keeps a single unsent measure. Two adds leave only the later one, its
 * fields read back as they were set (a BMI that was never set stays null), and delete empties it
 * again.
 */
package com.valdatro.zhinengjing.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdatro.zhinengjing.db.table.UserTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTableDaoTest {

    /**
     * Every measure uses id u1, the same fixed body fat and an empty hmac, so only weight and time
     * tell two adds apart and the read-back can check the fixed fields too.
     */
    private static UserTable measure(String weight, String measureTime) {
        UserTable user = new UserTable();
        user.setId("u1");
        user.setWeight(weight);
        user.setBodyFat("21.5");
        user.setMeasureTime(measureTime);
        user.setHmac("");
        return user;
    }

    @Test
    public void keepsOneUnsentMeasureUntilItIsCleared() {
        // As MeasureResultActivity stores it before posting and MainActivity reads it back
        UserTableDao.getInstance(RuntimeEnvironment.getApplication());
        assertNull(UserTableDao.getUserTable());

        // Two adds for the same id: the kept row must be the second, 70.4 at time 2000, not the
        // first.
        UserTableDao.add(measure("70.1", "1000"));
        UserTableDao.add(measure("70.4", "2000"));
        UserTable kept = UserTableDao.getInstance(RuntimeEnvironment.getApplication()).getUserTable();
        assertEquals("70.4", kept.getWeight());
        assertEquals("21.5", kept.getBodyFat());
        assertEquals("2000", kept.getMeasureTime());
        assertEquals("", kept.getHmac());
        assertNull(kept.getBmi());

        UserTableDao.delete();
        assertNull(UserTableDao.getUserTable());
    }
}
