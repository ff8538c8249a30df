package com.valtetro.fustrff.photopick

import com.common.utils.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The stored categories with their items, as JSON under "wardrobe_list".
 */
object WardrobeRepository {
    /**
     * A fresh copy of the stored categories on every read.
     */
    val wardrobeList: ArrayList<WardrobeBean>
        get() {
            val json = SpUtils.getString("wardrobe_list") ?: return arrayListOf()
            return Gson().fromJson(json, object : TypeToken<ArrayList<WardrobeBean>>() {}.type)
        }

    /**
     * Replaces the stored category with the same parentId and id, or adds it.
     */
    fun insertWardrobe(item: WardrobeBean) {
        val list = wardrobeList
        val index = list.indexOfFirst { it.parentId == item.parentId && it.id == item.id }
        if (index == -1) list.add(item) else list[index] = item
        SpUtils.set("wardrobe_list", Gson().toJson(list))
    }
}
