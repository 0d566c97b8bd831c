package com.milazo.parmismobile.Model;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzSchemaDumpTest {
    @Test
    public void dump() throws Exception {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        StringBuilder sb = new StringBuilder();
        Cursor c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) sb.append(c.getString(0)).append('\t').append(String.valueOf(c.getString(1)).replace('\n', ' ')).append('\n');
        c.close();
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/data-schema.txt"), sb.toString().getBytes("UTF-8"));
    }
}
