/*
 * Checks the recent history kept by DBHelper. A replay moves an id to the top without duplicating
 * it, only the newest 31 rows load, a limit argument caps how many load, and every field,
 * apostrophes included, survives a round trip.
 */
package lantevik.online.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lantevik.online.ringtone.item.ItemRingtone;
import lantevik.online.ringtone.utils.DBHelper;

public class DBHelperTest extends AppTest {

    private static ItemRingtone ringtone(int id, String title) {
        // Most fields carry distinct values, so a column read into the wrong field shows up in the
        // second test.
        return new ItemRingtone(String.valueOf(id), title, "http://127.0.0.1/audio/" + id + ".wav", "1", "2", "Kid's", "3", "4", "50", "6", true, "1", "1");
    }

    @Test
    public void replayMovesToTheTopAndTheOldestGoPast31Rows() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.addToRecent(ringtone(1, "One"));
        dbHelper.addToRecent(ringtone(2, "Two"));
        dbHelper.addToRecent(ringtone(1, "One"));
        assertEquals("1,2", dbHelper.getRecentIDs(null));

        // Ids 3 to 35 add 33 more rows, 35 distinct ids in all. Keeping 31 leaves 35 down to 5, so
        // 1 to 4 are gone.
        for (int id = 3; id <= 35; id++) {
            dbHelper.addToRecent(ringtone(id, "Ringtone " + id));
        }
        assertEquals(31, dbHelper.loadDataRecent(null).size());
        assertTrue(dbHelper.getRecentIDs(null).startsWith("35,34,"));
        assertTrue(dbHelper.getRecentIDs(null).endsWith(",6,5"));
        assertEquals(10, dbHelper.loadDataRecent("10").size());
    }

    @Test
    public void aRecentRowKeepsItsFieldsAndApostrophes() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.addToRecent(ringtone(9, "Rock'n'Roll"));
        ItemRingtone item = dbHelper.loadDataRecent(null).get(0);
        assertEquals("Rock'n'Roll", item.getTitle());
        assertEquals("Kid's", item.getCategoryName());
        assertEquals("http://127.0.0.1/audio/9.wav", item.getRingtoneURL());
        assertEquals("2", item.getCatID());
        assertEquals("3", item.getTotalRate());
        assertEquals("4", item.getAverageRating());
        assertEquals("50", item.getTotalViews());
        assertEquals("6", item.getTotalDownload());
        assertTrue(item.IsFavourite());
    }
}
