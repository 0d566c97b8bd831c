/*
 * Declares storage for tags and their activity links: reads by tag id or by main id with a
 * selection flag, an existence check, and save, update and delete for tags, single links, and all
 * links or patterns of a main id.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;

import java.util.List;

public interface ITagGateway {

    List<Tag> getTags(int tag_id);

    List<Tag> getTag(int main_id, boolean isSelected);

    boolean isExistsTagActivity(int id);

    boolean saveTag(Tag obj);

    /**
     * TagTransaction here is the Model.Objects class, not
     * com.milazo.parmismobile.Model.TagTransaction.
     */
    boolean saveTagActivity(TagTransaction obj);

    boolean updateTag(Tag obj);

    boolean updateTagActivity(TagTransaction obj);

    boolean deleteTagActivity(int id);

    boolean deleteTagsActivity(int main_id);

    boolean deleteTag(int id);

    boolean deleteTagsPattern(int main_id);
}
