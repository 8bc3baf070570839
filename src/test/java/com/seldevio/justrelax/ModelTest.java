/*
 * Robolectric tests of the history and audio tables, the date and time utility, and the shared
 * database manager. setUp points the audio base URL at the test server and gives the manager a new
 * helper before any table is used. The tables are checked through their public calls: insert,
 * update, range queries and delete.
 */
package com.seldevio.justrelax;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldevio.justrelax.custom.utility;
import com.seldevio.justrelax.model.AudioModel;
import com.seldevio.justrelax.model.AudioTable;
import com.seldevio.justrelax.model.DataBaseHelper;
import com.seldevio.justrelax.model.DatabaseManager;
import com.seldevio.justrelax.model.HistoryModel;
import com.seldevio.justrelax.model.HistoryTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own table object.
     */
    HistoryTable history = new HistoryTable();

    @Before
    public void setUp() {
        AudioTable.BASEURL_PROVERB_AUDIO = Screens.AUDIO_SERVER;
        DatabaseManager.initializeInstance(new DataBaseHelper(RuntimeEnvironment.getApplication()));
    }

    /**
     * Inserts one history row: a "yyyy-MM-dd HH:mm:ss" date and a count of seconds, both as
     * strings.
     */
    private void meditated(String date, String seconds) {
        HistoryModel day = new HistoryModel();
        day.setDate(date);
        day.setMeditationTime(seconds);
        history.insertHistory(day);
    }

    private static String column(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private static String daysAgo(int days) {
        // Example: daysAgo(13) gives the ISO date 13 days before today followed by " 08:00:00".
        return LocalDate.now().minusDays(days) + " 08:00:00";
    }

    @Test
    public void historyKeepsUpdatesListsAndDeletesMeditatedTime() {
        meditated(new utility().currentDate(), "60");
        meditated("2000-01-02 09:30:00", "30");
        assertEquals(2, history.getAllData().getCount());

        // Updates by date alone, without the time part; today's 60 becomes 90 and true reports a
        // matched row.
        assertTrue(history.updateHistory(LocalDate.now().toString(), "90"));
        Cursor week = history.getWeeklyHistory();
        assertTrue(week.moveToFirst());
        // The weekly history leaves out the 2000 row, so only today's total remains.
        assertEquals(1, week.getCount());
        assertEquals("90", column(week, HistoryTable.Key_totalTime));

        Cursor january = history.getDailyHistory("2000-01-01", "2000-01-31");
        assertTrue(january.moveToFirst());
        // The daily rows return only the date part, without the time.
        assertEquals("2000-01-02", column(january, HistoryTable.Key_date));
        assertEquals("30", column(january, HistoryTable.Key_totalTime));

        history.delete();
        assertEquals(0, history.getAllData().getCount());
    }

    @Test
    public void historyRangesKeepTheirBoundsAndMissingDatesAreNotUpdated() {
        meditated("2000-01-01 09:30:00", "10");
        meditated("2000-01-31 09:30:00", "20");
        meditated("2000-02-01 09:30:00", "30");
        // Both bounds are inclusive: January 1 and 31 count, February 1 does not, giving 2.
        assertEquals(2, history.getDailyHistory("2000-01-01", "2000-01-31").getCount());

        meditated(daysAgo(13), "40");
        meditated(daysAgo(15), "50");
        Cursor week = history.getWeeklyHistory();
        assertTrue(week.moveToFirst());
        // A row 13 days old falls in the weekly history, a 15-day-old one does not, and the 2000
        // rows stay out, so one row is left.
        assertEquals(1, week.getCount());
        assertEquals("40", column(week, HistoryTable.Key_totalTime));

        assertFalse(history.updateHistory("1999-12-31", "70"));
        // The failed update inserts nothing, so the count stays at 3 + 2 = 5.
        assertEquals(5, history.getAllData().getCount());
    }

    @Test
    public void audioListStoresServerUrlsAndPaths() {
        AudioModel audio = new AudioModel();
        audio.setName("Kalimba");
        audio.setUrl("376473Kalimba.mp3");
        new AudioTable().insertAudio(audio);

        Cursor list = new AudioTable().getAudioList();
        assertTrue(list.moveToFirst());
        assertEquals("Kalimba", column(list, AudioTable.Key_FileName));
        // The stored URL is the base URL plus the given file name, and the path stays null until
        // updateAudios sets it.
        assertEquals(Screens.AUDIO_SERVER + "376473Kalimba.mp3", column(list, AudioTable.Key_FileUrl));
        assertNull(column(list, AudioTable.Key_FilePath));

        int id = list.getInt(list.getColumnIndex(AudioTable.Key_Id));
        assertTrue(new AudioTable().updateAudios(id, "/sdcard/Download/376473Kalimba.mp3"));
        list = new AudioTable().getAudioList();
        assertTrue(list.moveToFirst());
        assertEquals("/sdcard/Download/376473Kalimba.mp3", column(list, AudioTable.Key_FilePath));
    }

    @Test
    public void utilityGivesTimesDatesAndMeditatedSeconds() {
        utility util = new utility();
        assertTrue(util.currentTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(util.currentDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(util.currentDate().startsWith(LocalDate.now().toString()));
        // meditatedTime gives the seconds from start to end: 10:00:00 to 10:01:30 is 90.
        assertEquals(90, util.meditatedTime("10:00:00", "10:01:30"));
    }

    @Test
    public void meditatedTimeCountsAcrossHours() {
        utility util = new utility();
        assertEquals(45, util.meditatedTime("09:59:30", "10:00:15"));
        // Worked examples: 9:30:00 to 11:45:10 is 7200 + 900 + 10 = 8110 seconds, and 23:59:50 to
        // 00:00:10 wraps past midnight to 20.
        assertEquals(2 * 3600 + 15 * 60 + 10, util.meditatedTime("09:30:00", "11:45:10"));
        assertEquals(20, util.meditatedTime("23:59:50", "00:00:10"));
    }

    @Test
    public void upgradingTheDatabaseRecreatesItsTables() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes user version 2 straight into the database file, so the next helper opens it at
        // that version before the table is used.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(DataBaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(2);
        old.close();
        DatabaseManager.initializeInstance(new DataBaseHelper(app));
        meditated("2000-01-02 09:30:00", "30");
        assertEquals(1, history.getAllData().getCount());
    }

    @Test
    public void databaseStaysOpenUntilEveryScreenHasClosedIt() {
        // The open counter survives the helper swap, so after two opens and one close the count is
        // 1 and the second handle stays open.
        DatabaseManager.getInstance().openDatabase();
        DatabaseManager.initializeInstance(new DataBaseHelper(RuntimeEnvironment.getApplication()));
        SQLiteDatabase second = DatabaseManager.getInstance().openDatabase();
        DatabaseManager.getInstance().closeDatabase();
        assertTrue(second.isOpen());
    }
}
