package com.valtetro.fustrff.photopick

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A wardrobe category or one item in it. A category has its top category as parentId (-1 for a
 * top category itself, which heads a section) and holds its items in wardrobes; an item has the
 * top category as parentId and its own category as grandparentId.
 */
class WardrobeBean(var id: Int, var name: String, var url: String, var parentId: Int, var grandparentId: Int = -1) : SectionEntity {
    var wardrobes = ArrayList<WardrobeBean>()

    override val isHeader: Boolean
        get() = parentId == -1
}

typealias FolderItem = WardrobeBean
