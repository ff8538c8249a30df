/*
 * Lets the user file a batch of picked image URIs into one clothing subcategory. initView reads
 * the URIs from the intent, fills a three-column grid with a fixed two-level category list, and
 * the adapter callback stores the tapped entry in wardrobeInfo. Confirm looks up that entry's
 * stored list in WardrobeRepository, appends one entry per URI, checks the 50-item limit and
 * inserts the entry back before closing. initData shows the batch size and a preview of the first
 * image.
 */
package com.valtetro.fustrff.photopick

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bkorfscfdz.idfew.loadFull
import com.bkorfscfdz.idfew.loadInter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.app.ui.base.BaseActivity
import com.fh.transmit.kuaikuai.R
import com.common.utils.ClickUtils
import com.common.utils.ScreenUtils
import com.common.utils.ToastUtil

class WardrobeActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.suwbad_fcgkavx
    }

    /**
     * Stays at the -1 placeholder until a grid entry is tapped; confirm matches stored lists on
     * its parentId and id.
     */
    var wardrobeInfo: FolderItem = FolderItem(-1,"","",-1,-1)
    private var addWardrobeAdapter: FolderSectionAdapter? = null
    /**
     * Null when the intent has no "imageUriList" extra; confirm then appends nothing and initData
     * shows no count or preview.
     */
    private var imageUrisList: ArrayList<String>? = null

    override fun initView(savedInstanceState: Bundle?) {
        val statusBar: RelativeLayout = findViewById(R.id.lud_jbigd_wytczm)
        ScreenUtils.setPaddingSmart(this, statusBar)
        ScreenUtils.darkMode(this)

        imageUrisList = intent?.getStringArrayListExtra("imageUriList")

        findViewById<RecyclerView>(R.id.qbmn_lrwxqh_shpo_pankay).layoutManager = GridLayoutManager(this, 3)
        val list = wardrobeCategories()
        addWardrobeAdapter = FolderSectionAdapter(list)
        // Each tap replaces the selection and sets the confirm button's enabled state from the
        // adapter's flag, both inside the loadInter callback.
        addWardrobeAdapter?.then = { _, it, clickAvailable ->
            loadInter(this) {
                wardrobeInfo = it!!
                findViewById<TextView>(R.id.ztp_jhmz_ifbizqr).isEnabled = clickAvailable
            }
        }
        findViewById<RecyclerView>(R.id.qbmn_lrwxqh_shpo_pankay).adapter = addWardrobeAdapter

        // Both close icons finish the activity without saving anything.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.ymjvt_cjmw_wdobz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        ClickUtils.doubleClick(findViewById<ImageView>(R.id.osp_cbfwwjl_awjy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.ztp_jhmz_ifbizqr), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val folderList = WardrobeRepository.wardrobeList
                var oneWardrobeList = ArrayList<FolderItem>()
                // Takes the stored list whose parentId and id both match the selection; with no
                // match, oneWardrobeList stays a new empty list.
                if (folderList.size > 0){
                    folderList.forEach { folderItem ->
                        if (folderItem.parentId == wardrobeInfo.parentId){
                            if (folderItem.id == wardrobeInfo.id){
                                oneWardrobeList = folderItem.wardrobes
                            }
                        }
                    }
                }
                // A category holds at most 50 items
                if(oneWardrobeList.size >= 50){
                    ToastUtil.showShort("每个分类最多可添加50件衣服")
                    return
                }
                if(imageUrisList != null && imageUrisList!!.size > 0){
                    for (i in 0 until imageUrisList!!.size){
                        // Each new entry gets the current list size as its first argument, so with
                        // 2 stored items two URIs get 2 and 3, and it carries the selection's
                        // parentId and id.
                        oneWardrobeList.add(FolderItem(oneWardrobeList.size,"",imageUrisList!![i],wardrobeInfo.parentId,wardrobeInfo.id))
                    }
                }
                // Catches a batch that overflows a category that was not yet full, e.g. 48 stored
                // plus 3 picked gives 51.
                if(oneWardrobeList.size > 50){
                    ToastUtil.showShort("每个分类最多可添加50件衣服")
                    return
                }
                // Saving and closing run inside the loadFull callback, after the grown list is
                // attached to wardrobeInfo.
                loadFull(this@WardrobeActivity) {
                    wardrobeInfo.wardrobes = oneWardrobeList
                    WardrobeRepository.insertWardrobe(wardrobeInfo)
                    finish()
                }
            }
        })
    }

    override fun initData() {
        // Relies on initView having read imageUrisList; an empty list leaves the count and preview
        // unchanged.
        imageUrisList?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.qfxr_krtzy_nngvpol).text = it.size.toString()
                // One drawable serves as both placeholder and error image.
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.okxcp_svzjzex)
                    .error(R.mipmap.okxcp_svzjzex)
                Glide.with(this)
                    .load(it[0])
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.yxvw_mtkfino_acwiq))
            }
        }
    }

    /**
     * Builds the grid data: six headers with -1 as fourth argument, each followed by subcategories
     * whose fourth argument is the header's first argument and whose first argument restarts at 0.
     */
    private fun wardrobeCategories(): MutableList<FolderItem> {
        val wardrobeList = mutableListOf<FolderItem>()

        wardrobeList.add(FolderItem(0,"上装","",-1))
        wardrobeList.add(FolderItem(0,"短袖","",0))
        wardrobeList.add(FolderItem(1,"长袖","",0))
        wardrobeList.add(FolderItem(2,"卫衣","",0))
        wardrobeList.add(FolderItem(3,"毛衣","",0))
        wardrobeList.add(FolderItem(4,"秋衣","",0))
        wardrobeList.add(FolderItem(5,"其他","",0))

        wardrobeList.add(FolderItem(1,"下装","",-1))
        wardrobeList.add(FolderItem(0,"短下装","",1))
        wardrobeList.add(FolderItem(1,"长裤","",1))
        wardrobeList.add(FolderItem(2,"长裙","",1))
        wardrobeList.add(FolderItem(3,"棉裤","",1))
        wardrobeList.add(FolderItem(4,"其他","",1))

        wardrobeList.add(FolderItem(2,"套装","",-1))
        wardrobeList.add(FolderItem(0,"夏装套装","",2))
        wardrobeList.add(FolderItem(1,"长袖连衣裙","",2))
        wardrobeList.add(FolderItem(2,"秋装套装","",2))
        wardrobeList.add(FolderItem(3,"冬装套装","",2))


        wardrobeList.add(FolderItem(3,"外套","",-1))
        wardrobeList.add(FolderItem(0,"薄外套","",3))
        wardrobeList.add(FolderItem(1,"厚外套","",3))
        wardrobeList.add(FolderItem(2,"羽绒服","",3))

        wardrobeList.add(FolderItem(4,"配饰","",-1))
        wardrobeList.add(FolderItem(0,"包包","",4))
        wardrobeList.add(FolderItem(1,"围巾","",4))
        wardrobeList.add(FolderItem(2,"毛呢帽","",4))
        wardrobeList.add(FolderItem(3,"鸭舌帽","",4))
        wardrobeList.add(FolderItem(4,"其他","",4))

        wardrobeList.add(FolderItem(5,"鞋子","",-1))
        wardrobeList.add(FolderItem(0,"帆布鞋","",5))
        wardrobeList.add(FolderItem(1,"马丁靴","",5))
        wardrobeList.add(FolderItem(2,"凉拖鞋","",5))
        wardrobeList.add(FolderItem(3,"运动鞋","",5))
        wardrobeList.add(FolderItem(4,"其他","",5))

        return wardrobeList
    }
}
