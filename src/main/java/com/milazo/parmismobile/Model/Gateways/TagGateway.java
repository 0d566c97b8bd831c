/*
 * Stores tags, a fixed set of three tag types, and link rows that tie tags to activities or
 * patterns, all in SQLite tables reached through a DBContext. create() must run before the other
 * methods. It makes the Tag, TagType and TagActivity tables, seeds the types, then turns every
 * account under Ac_parent_id 9 into a tag, copying its activity and pattern references into
 * TagActivity rows and deleting the account. Reads build Tag objects from cursors, and writes turn
 * Tag and TagTransaction objects into ContentValues. Each public write reports success as a
 * positive affected-row count or insert result.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;

import java.util.ArrayList;
import java.util.List;

public class TagGateway implements ITagGateway {
    /**
     * Opened once in the constructor and used by every query and write in this class.
     */
    protected DBContext _connection;
    private Context _context;

    public TagGateway(Context context) {
        this._connection = new DBContext(context);
        this._context = context;
    }

    /**
     * The constant condition 1 = ? with argument 1 matches every row, so this empties TagType; it
     * returns true if at least one row was removed.
     */
    private boolean deleteAllTagType() {
        return this._connection.delete(getTagTypeTableName(), " 1 = ? ", new String[]{Integer.toString(1)}) > 0;
    }

    /**
     * Order matters: the tables must exist before the types are seeded, and the types must be
     * seeded before the transfer, which files its tags under TagTypeId 1. Each CREATE uses if not
     * exists, so a repeated call keeps existing rows.
     */
    public void create() {
        this._connection.createTable("CREATE TABLE if not exists Tag (TagId INTEGER PRIMARY KEY NOT NULL," +
                "Name" +
                " TEXT," +
                "TagTypeId" +
                " INTEGER," +
                "Icon" +
                " TEXT," +
                "Info" +
                " TEXT)");
        this._connection.createTable("CREATE TABLE if not exists TagType(TagTypeId INTEGER PRIMARY KEY NOT NULL," +
                "Title" +
                " TEXT)");
        this._connection.createTable("CREATE TABLE if not exists TagActivity(TagActivityId INTEGER PRIMARY KEY NOT NULL," +
                "TagId" +
                " INTEGER," +
                "ActivityId" +
                " INTEGER," +
                "PatternId" +
                " INTEGER)");
        insertTagTypes();
        // Runs on every create(). Because each transferred account is deleted, a later run finds
        // no matching rows and only repeats the attempt to delete account 9.
        transferMemberFromAccountToTag();
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean deleteTag(int tagId) {
        // Removes only the Tag row; this call does not touch TagActivity rows that carry this
        // TagId.
        return this._connection.delete(getTagTableName(), " TagId = ? ", new String[]{Integer.toString(tagId)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean deleteTagActivity(int tagActivityId) {
        return this._connection.delete(getTagActivityTableName(), " TagActivityId = ? ", new String[]{Integer.toString(tagActivityId)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean deleteTagsActivity(int activityId) {
        // Removes every link row for the activity, whatever its tag, and returns false when the
        // activity had no tags.
        return this._connection.delete(getTagActivityTableName(), " ActivityId = ? ", new String[]{Integer.toString(activityId)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean deleteTagsPattern(int patternId) {
        // Same as deleteTagsActivity but keyed on PatternId, so all tag links of one pattern go at
        // once.
        return this._connection.delete(getTagActivityTableName(), " PatternId = ? ", new String[]{Integer.toString(patternId)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public List<Tag> getTag(int id, boolean byPattern) {
        ArrayList<Tag> tags = new ArrayList<>();
        // byPattern picks which link column is matched, so the same join serves lookups by pattern
        // id and by activity id.
        String field = byPattern ? "tagActivity.PatternId" : "tagActivity.ActivityId";
        // SELECT * over the join returns a TagId column from both tables. The join condition makes
        // them equal, so whichever index getColumnIndex picks gives the same value.
        Cursor cursor = this._connection.rawQuery("SELECT * FROM " + getTagTableName() + " as tag inner JOIN " + getTagActivityTableName() + " as tagActivity on tag.TagId = tagActivity.TagId WHERE " + field + " = ? ", new String[]{Integer.toString(id)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Tag tag = new Tag();
                tag.setTagId(cursor.getInt(cursor.getColumnIndex("TagId")));
                tag.setTagTypeId(cursor.getInt(cursor.getColumnIndex("TagTypeId")));
                tag.setName(cursor.getString(cursor.getColumnIndex("Name")));
                tag.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
                tag.setInfo(cursor.getString(cursor.getColumnIndex("Info")));
                // Unlike getTags, each result carries the id of the link row it came through,
                // which deleteTagActivity and updateTagActivity take. A tag linked twice to the
                // same id appears twice.
                tag.setTagActivityId(cursor.getInt(cursor.getColumnIndex("TagActivityId")));
                tags.add(tag);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tags;
    }

    public String getTagActivityTableName() {
        return "TagActivity";
    }

    public String getTagTableName() {
        return "Tag";
    }

    public String getTagTypeTableName() {
        return "TagType";
    }

    private void insertTagTypes() {
        // isExistsTagType is true only for exactly three rows. Any other count, such as 0, 2 or 4,
        // clears the table and reseeds it, so the set always ends at these three types.
        if (!isExistsTagType()) {
            deleteAllTagType();
            // With the table just emptied, SQLite gives these INTEGER PRIMARY KEY rows ids 1, 2
            // and 3 in insert order; the first is the type 1 that transferred tags use.
            this._connection.insert(getTagTypeTableName(), getTagTypeValues("اعضای منزل"));
            this._connection.insert(getTagTypeTableName(), getTagTypeValues("رویداد"));
            this._connection.insert(getTagTypeTableName(), getTagTypeValues("پروژه"));
        }
    }

    @Override
    public List<Tag> getTags(int tagTypeId) {
        ArrayList<Tag> tags = new ArrayList<>();
        // Reads only the Tag table, so TagActivityId is not set and each tag appears once.
        Cursor cursor = this._connection.rawQuery("SELECT * FROM " + getTagTableName() + " WHERE TagTypeId = ? ", new String[]{Integer.toString(tagTypeId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Tag tag = new Tag();
                        tag.setTagId(cursor.getInt(cursor.getColumnIndex("TagId")));
                        tag.setTagTypeId(cursor.getInt(cursor.getColumnIndex("TagTypeId")));
                        tag.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        tag.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
                        tag.setInfo(cursor.getString(cursor.getColumnIndex("Info")));
                        tags.add(tag);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The finally block closes the cursor even when a column read throws.
                cursor.close();
            }
        }
        return tags;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean isExistsTagActivity(int tagId) {
        int count = 0;
        // ActivityId > 0 skips links that carry only a pattern, which the transfer writes with
        // ActivityId -1, so a tag used only by patterns counts as not linked here.
        Cursor cursor = this._connection.rawQuery("SELECT Count(*) as count FROM " + getTagActivityTableName() + " WHERE TagId = ? AND ActivityId > 0 ", new String[]{Integer.toString(tagId)});
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return count > 0;
    }

    private boolean isExistsTagType() {
        int count = 0;
        Cursor cursor = this._connection.rawQuery("SELECT Count(*) as count FROM " + getTagTypeTableName() + " ", null);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Exactly three, matching the three titles insertTagTypes writes. An empty table gives 0
        // and triggers seeding.
        return count == 3;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean saveTag(Tag tag) {
        // getTagValues omits TagId, so the database assigns a new id to the tag.
        return this._connection.insert(getTagTableName(), getTagValues(tag)) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean saveTagActivity(TagTransaction tagTransaction) {
        return this._connection.insert(getTagActivityTableName(), getTagActivityValues(tagTransaction)) > 0;
    }

    private void transferMemberFromAccountToTag() {
        // Selects every account whose Ac_parent_id is 9; each one becomes a tag of type 1 and is
        // then removed from Accounts.
        Cursor c = this._connection.rawQuery("SELECT * FROM Accounts WHERE Ac_parent_id = " + 9 + " ", null);
        if (c != null && c.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a missing column, so the icon is read from Ac_icon
                // when that column exists and otherwise from ac_icon, covering both spellings.
                int iconColumnInd = c.getColumnIndex("Ac_icon") == -1 ? c.getColumnIndex("ac_icon") : c.getColumnIndex("Ac_icon");
                int accountId = c.getInt(c.getColumnIndex("Ac_id"));
                ContentValues tagValues = new ContentValues();
                // The tag keeps the account id as its TagId, so the activity and pattern links
                // written below with accountId point at this new tag.
                tagValues.put("TagId", Integer.valueOf(accountId));
                tagValues.put("TagTypeId", Integer.valueOf(1));
                tagValues.put("Name", c.getString(c.getColumnIndex("Ac_title")));
                tagValues.put("Icon", c.getString(iconColumnInd));
                tagValues.put("Info", c.getString(c.getColumnIndex("Ac_info")));
                this._connection.insert(getTagTableName(), tagValues);
                // Every activity that named this account as member gets a link row with PatternId
                // -1, marking it as an activity link.
                Cursor cursor = this._connection.rawQuery("SELECT Act_id FROM Activity WHERE Act_accMember_id = ? ", new String[]{Integer.toString(accountId)});
                if (cursor.moveToFirst()) {
                    do {
                        int actId = cursor.getInt(cursor.getColumnIndex("Act_id"));
                        TagTransaction tagTransaction = new TagTransaction();
                        tagTransaction.setTagId(accountId);
                        tagTransaction.setActivityId(actId);
                        tagTransaction.setPatternId(-1);
                        saveTagActivity(tagTransaction);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // Patterns that named the account get the mirror link with ActivityId -1, which
                // isExistsTagActivity ignores.
                Cursor cursor2 = this._connection.rawQuery("SELECT pat_id FROM Pattern WHERE pat_member_accId = ? ", new String[]{Integer.toString(accountId)});
                if (cursor2.moveToFirst()) {
                    do {
                        int patternId = cursor2.getInt(cursor2.getColumnIndex("pat_id"));
                        TagTransaction tagTransaction2 = new TagTransaction();
                        tagTransaction2.setTagId(accountId);
                        tagTransaction2.setPatternId(patternId);
                        tagTransaction2.setActivityId(-1);
                        saveTagActivity(tagTransaction2);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
                // The account is deleted after its tag and links are written, so a later create()
                // does not select it again.
                this._connection.deleteAccount(accountId);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        deleteParentMemberFromAccount();
    }

    private void deleteParentMemberFromAccount() {
        try {
            // Any exception from deleting account 9 is swallowed, so a failing delete does not
            // stop create().
            this._connection.deleteAccount(9);
        } catch (Exception e) {
        }
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean updateTag(Tag tag) {
        // TagId is left out of the values and used only in the WHERE clause, so the row keeps its
        // id.
        ContentValues values = getTagValues(tag);
        return this._connection.update(getTagTableName(), values, " TagId = ?", new String[]{Integer.toString(tag.getTagId())}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway
    public boolean updateTagActivity(TagTransaction tagTransaction) {
        ContentValues values = getTagActivityValues(tagTransaction);
        // Updates by link id. If no row matched, for example a link whose TagActivityId is not yet
        // stored, the same values are inserted as a new row instead.
        int result = this._connection.update(getTagActivityTableName(), values, " TagActivityId = ?", new String[]{Integer.toString(tagTransaction.getTagActivityId())});
        if (result <= 0) {
            saveTagActivity(tagTransaction);
        }
        // Reflects the update alone: when the fallback insert runs, the method returns false even
        // if that insert added a row.
        return result > 0;
    }

    private ContentValues getTagValues(Tag tag) {
        ContentValues tagsValues = new ContentValues();
        tagsValues.put("Name", tag.getName());
        tagsValues.put("TagTypeId", tag.getTagTypeId());
        tagsValues.put("Icon", tag.getIcon());
        tagsValues.put("Info", tag.getInfo());
        return tagsValues;
    }

    private ContentValues getTagActivityValues(TagTransaction tagTransaction) {
        ContentValues tagsActivityValues = new ContentValues();
        // TagActivityId is not written, so an insert gets a fresh id and an update keeps the
        // matched one.
        tagsActivityValues.put("ActivityId", tagTransaction.getActivityId());
        tagsActivityValues.put("TagId", tagTransaction.getTagId());
        tagsActivityValues.put("PatternId", tagTransaction.getPatternId());
        return tagsActivityValues;
    }

    private ContentValues getTagTypeValues(String tagTypeTitle) {
        ContentValues tagValues = new ContentValues();
        tagValues.put("Title", tagTypeTitle);
        return tagValues;
    }
}
