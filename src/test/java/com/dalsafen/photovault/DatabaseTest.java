/*
 * Checks the database adapter against the database that AppTest's fresh install leaves, where only
 * "My Album" is expected to exist. The first test walks one adapter through the life of albums and
 * images: inserting, marking an active image, moving, renaming and deleting, with counts and paths
 * asserted after each step. The second test runs the same deletes without calling open again
 * between them, so each read must succeed on the adapter opened once, which it closes at the end.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dalsafen.photovault.database.DBAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTest {

    @Test
    public void newDatabaseHoldsMyAlbumAndKeepsImagesPerAlbum() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // A new database must hold exactly one album, "My Album", with ALBUM_IS_AE at 0. Its id is
        // read back by name because the test does not fix it.
        Cursor albums = db.getAlbums();
        assertEquals(1, albums.getCount());
        albums.moveToFirst();
        assertEquals("My Album", albums.getString(albums.getColumnIndex(DBAdapter.ALBUM_NAME)));
        assertEquals(0, albums.getInt(albums.getColumnIndex(DBAdapter.ALBUM_IS_AE)));
        int mine = db.getAlbumIdByName("My Album");

        int trip = (int) db.insertAlbum("Trip", "secret", 1, 1, 2, 0);
        // The password flag is looked up by name: 1 for "Trip", which was inserted with the
        // password "secret", and 0 for a name that has no row at all, not an error.
        assertEquals(1, db.getAlbumPasswordFlag("Trip"));
        assertEquals(0, db.getAlbumPasswordFlag("Nowhere"));

        db.insertImage(mine, "a.jpg", "/sdcard/a.jpg", 10, "IMAGE", 0, "/vault/My Album/a.jpg", 0);
        db.insertImage(mine, "b.mp4", "/sdcard/b.mp4", 20, "VIDEO", 0, "/vault/My Album/b.mp4", 0);
        // The caller writes the album count, here 2 after the two inserts, and it is then read
        // back by name.
        assertTrue(db.updateAlbumCount(2, "My Album"));
        assertEquals(2, db.getAlbumCountByName("My Album"));
        // No image is active until getFirstImageAndMarkActive picks one. Its first column is the
        // vault path of the first insert, which then becomes the album's active path.
        assertNull(db.getActiveImagePath(mine));
        Cursor first = db.getFirstImageAndMarkActive(mine);
        assertEquals("/vault/My Album/a.jpg", first.getString(0));
        assertEquals("/vault/My Album/a.jpg", db.getActiveImagePath(mine));

        // moving the active image takes it to the other album, not active there
        db.moveImage("/vault/My Album/a.jpg", "/vault/Trip/a.jpg", trip);
        assertEquals(1, db.getImagesInAlbum(mine).getCount());
        assertEquals(1, db.getImagesInAlbum(trip).getCount());
        assertNull(db.getActiveImagePath(trip));

        db.deleteImageByPath("/vault/My Album/b.mp4");
        db.open();
        assertEquals(0, db.getImagesInAlbum(mine).getCount());

        // Renaming with an empty password keeps the same id under the new name and reads back a
        // password flag of 0.
        assertTrue(db.updateAlbum(trip, "Holiday", "", 0));
        assertEquals(trip, db.getAlbumIdByName("Holiday"));
        assertEquals(0, db.getAlbumPasswordFlag("Holiday"));

        // Images are deleted before their album. Afterwards only "My Album" is left, and the
        // removed id has no image rows.
        db.deleteImagesInAlbum(trip);
        db.deleteAlbum(trip);
        db.open();
        assertEquals(1, db.getAlbums().getCount());
        assertEquals(0, db.getImagesInAlbum(trip).getCount());
    }

    @Test
    public void deletesLeaveTheOpenAdapterUsable() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        int trip = (int) db.insertAlbum("Trip", "", 0, 1, 2, 0);
        db.insertImage(trip, "a.jpg", "/sdcard/a.jpg", 10, "PHOTO", 0, "/vault/Trip/a.jpg", 1);
        db.insertImage(trip, "b.jpg", "/sdcard/b.jpg", 10, "PHOTO", 0, "/vault/Trip/b.jpg", 0);

        db.deleteImageByPath("/vault/Trip/b.jpg");
        assertEquals(1, db.getImagesInAlbum(trip).getCount());
        db.deleteImagesInAlbum(trip);
        assertEquals(0, db.getImagesInAlbum(trip).getCount());
        db.deleteAlbum(trip);
        assertEquals(1, db.getAlbums().getCount());
        db.closeDatabase();
    }
}
