/*
 * Shows a wardrobe screen made of a row of six top-category tabs, a vertical list of
 * sub-categories for the chosen tab and a two-column grid of saved items. A tab click rebuilds the
 * sub-category list through wardrobeCategories, which also sets mParentId. A list click sets
 * mSelectId, and initRecyclerView then filters the cached oldWardrobeList by those two ids.
 * oldWardrobeList is reloaded from WardrobeRepository on every resume and after a delete, and a
 * delete writes the changed group back through insertWardrobe. Most user actions run inside the
 * callback passed to loadInter, and photo import goes through a permission check before
 * ChoosePicActivity opens.
 */
package com.valtetro.fustrff.photopick

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bkorfscfdz.idfew.checkManagePermisssionOnActivitResult
import com.bkorfscfdz.idfew.checkPermisssion
import com.bkorfscfdz.idfew.loadInter
import com.bkorfscfdz.idfew.loadNative
import com.bkorfscfdz.idfew.manageExternalStorageRequestCode
import com.bkorfscfdz.idfew.permissionExternal
import com.app.ui.base.BaseFragment
import com.fh.transmit.kuaikuai.R
import com.common.utils.ClickUtils
import com.common.utils.ScreenUtils
import com.common.utils.SpUtils

class WardrobeFragment : BaseFragment() {
    /**
     * Created once in initView and attached to every grid that initRecyclerView builds, so the
     * grid contents survive only through setList on this one instance.
     */
    private var wardrobeRightAdapter: WardrobeRightAdapter? = null
    var wardrobeLeftAdapter: WardrobeLeftAdapter? = null
    /**
     * Built lazily on the first call to wardrobeEnterDialog and reused afterwards.
     */
    private var wardrobeEnterDialog: WardrobeEnterDialog? = null
    /**
     * Built lazily on the first delete request and reused, with its listener replaced on each
     * request.
     */
    var deleteWardrobeDialog: DeleteWardrobeDialog? = null
    /**
     * Buffer that wardrobeCategories clears, refills and returns to the left adapter. The left
     * item click reads dataList[position], so this list has to match the rows the adapter shows.
     */
    val dataList = mutableListOf<WardrobeBean>()
    /**
     * Top category currently shown. It is written only by wardrobeCategories and compared against
     * each group's parentId.
     */
    private var mParentId = 0
    /**
     * Sub-category id used to filter the grid. The value -1 shows every group under mParentId. It
     * is set only by a left item click, so switching tabs keeps the previous value.
     */
    var mSelectId = -1
    /**
     * Cached copy of WardrobeRepository.wardrobeList. Each entry is a group with a parentId, an id
     * and a wardrobes list of grid items, and the grid is always built from this cache rather than
     * from the repository directly.
     */
    private var oldWardrobeList = arrayListOf<WardrobeBean>()

    override fun setLayoutResId(): Int = R.layout.oqhe_vhfk

    override fun initView() {
        val activity = requireActivity()
        ScreenUtils.setPaddingSmart(
            activity,
            requireView().findViewById<RelativeLayout>(R.id.uhep_kxiszc_bbkiwj_ehferns)
            )
        // Re-arms the one-time native load in onResume each time the view is set up.
        SpUtils.set("isFirstWard", true)

        val linearLayoutManager1 = LinearLayoutManager(requireActivity())
        linearLayoutManager1.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.sve_wrsxnfe_jpuqzbv_egbinkh).layoutManager = linearLayoutManager1
        requireView().findViewById<RecyclerView>(R.id.sve_wrsxnfe_jpuqzbv_egbinkh).itemAnimator = null
        wardrobeLeftAdapter = WardrobeLeftAdapter()
        requireView().findViewById<RecyclerView>(R.id.sve_wrsxnfe_jpuqzbv_egbinkh).adapter = wardrobeLeftAdapter
        // The right adapter is created here but attached to a RecyclerView only when
        // initRecyclerView runs.
        wardrobeRightAdapter = WardrobeRightAdapter()

        // Each of the six tab handlers follows the same pattern. It loads the sub-categories for
        // its index from 0 to 5, shows only its own indicator ImageView and hides the other five,
        // then rebuilds the grid.
        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.qyn_rugpm_gibw), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {
                    wardrobeLeftAdapter?.setList(wardrobeCategories(0))
                    requireView().findViewById<ImageView>(R.id.pyeeb_ozvcjf_kcsc).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.cjlcx_qphevjd_itxtxpx).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.bdzju_voept_lbnmu_eoaq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.wmjz_waowu_fyzqwa_vfqz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.xwjy_yktkgm_kfczge_xjbzq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.oovnz_xsbt_tpulzd).visibility = View.GONE
                    // The grid is rebuilt after setList because wardrobeCategories has just
                    // changed mParentId, which the grid filter reads.
                    initRecyclerView()
                })
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.yylfg_hkqw_yfvo), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {

                    wardrobeLeftAdapter?.setList(wardrobeCategories(1))
                    requireView().findViewById<ImageView>(R.id.pyeeb_ozvcjf_kcsc).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.cjlcx_qphevjd_itxtxpx).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.bdzju_voept_lbnmu_eoaq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.wmjz_waowu_fyzqwa_vfqz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.xwjy_yktkgm_kfczge_xjbzq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.oovnz_xsbt_tpulzd).visibility = View.GONE
                    initRecyclerView()
                })
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.qfl_yzoe_lqciwrn), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {

                    wardrobeLeftAdapter?.setList(wardrobeCategories(2))
                    requireView().findViewById<ImageView>(R.id.pyeeb_ozvcjf_kcsc).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.cjlcx_qphevjd_itxtxpx).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.bdzju_voept_lbnmu_eoaq).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.wmjz_waowu_fyzqwa_vfqz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.xwjy_yktkgm_kfczge_xjbzq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.oovnz_xsbt_tpulzd).visibility = View.GONE
                    initRecyclerView()
                })
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.tuknj_pmnmi_oeqek_ppsvykv), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {

                    wardrobeLeftAdapter?.setList(wardrobeCategories(3))

                    requireView().findViewById<ImageView>(R.id.pyeeb_ozvcjf_kcsc).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.cjlcx_qphevjd_itxtxpx).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.bdzju_voept_lbnmu_eoaq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.wmjz_waowu_fyzqwa_vfqz).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.xwjy_yktkgm_kfczge_xjbzq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.oovnz_xsbt_tpulzd).visibility = View.GONE
                    initRecyclerView()
                })
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.clml_misckr_kcll), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {

                    wardrobeLeftAdapter?.setList(wardrobeCategories(4))
                    requireView().findViewById<ImageView>(R.id.pyeeb_ozvcjf_kcsc).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.cjlcx_qphevjd_itxtxpx).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.bdzju_voept_lbnmu_eoaq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.wmjz_waowu_fyzqwa_vfqz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.xwjy_yktkgm_kfczge_xjbzq).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.oovnz_xsbt_tpulzd).visibility = View.GONE
                    initRecyclerView()
                })
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.hgku_gkgjwhd_nfcs), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {

                    wardrobeLeftAdapter?.setList(wardrobeCategories(5))

                    requireView().findViewById<ImageView>(R.id.pyeeb_ozvcjf_kcsc).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.cjlcx_qphevjd_itxtxpx).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.bdzju_voept_lbnmu_eoaq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.wmjz_waowu_fyzqwa_vfqz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.xwjy_yktkgm_kfczge_xjbzq).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.oovnz_xsbt_tpulzd).visibility = View.VISIBLE
                    initRecyclerView()
                })
            }
        })
        // Opens the entry dialog for adding items, again inside the loadInter callback.
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.oinq_wnihmp_vzuagc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = this@WardrobeFragment.requireActivity()
                loadInter(activity, {
                    wardrobeEnterDialog()
                })
            }
        })


        wardrobeLeftAdapter?.setOnItemClickListener { adapter, view, position ->
            val activity = this@WardrobeFragment.requireActivity()
            loadInter(activity, {
                // The id comes from dataList, so tapping the first row of any tab gives -1, which
                // is the unfiltered case. For example, tapping position 2 under tab 1 gives id 1,
                // and the grid then shows only group id 1 of parent 1.
                mSelectId = dataList[position].id
                wardrobeLeftAdapter?.setSelected(position)
            })
        }

        // Any callback the left adapter fires through setThen rebuilds the grid with the current
        // mParentId and mSelectId.
        wardrobeLeftAdapter?.setThen { adapter, view ->
            initRecyclerView()
        }

        // The right adapter hands back the tapped WardrobeBean. The delete listener is set again
        // on each tap, so the dialog always acts on the latest item.
        wardrobeRightAdapter?.setThen { adapter, wardrobeBean ->
            val activity = this@WardrobeFragment.requireActivity()
            loadInter(activity, {
                if (null == deleteWardrobeDialog){
                    deleteWardrobeDialog = DeleteWardrobeDialog(activity)
                }
                deleteWardrobeDialog!!.setOnDeleteListener(object : DeleteWardrobeDialog.OnClickListener {
                    override fun delete() {
                        val activity = this@WardrobeFragment.requireActivity()
                        activity.runOnUiThread {
                            // 找到对应的父分类与子衣物的下标，删除该条实体再插入
                            if (oldWardrobeList.isNotEmpty()) {
                                // -1 marks "not found". Both indexes must be found before anything
                                // is removed.
                                var groupIndex = -1
                                var itemIndex = -1
                                for (i in 0 until oldWardrobeList.size) {
                                    // Matches the group by the item's parentId (top category)
                                    // and grandparentId (sub-category), then the child by id. The
                                    // groups are the entries whose wardrobes hold the grid items.
                                    if (oldWardrobeList[i].parentId == wardrobeBean.parentId && oldWardrobeList[i].id == wardrobeBean.grandparentId) {
                                        // Scans the matched group's children by id. If ids repeat,
                                        // the last match wins.
                                        for (j in 0 until oldWardrobeList[i].wardrobes.size) {
                                            if (oldWardrobeList[i].wardrobes[j].id == wardrobeBean.id) {
                                                itemIndex = j
                                            }
                                        }
                                        groupIndex = i
                                    }
                                }
                                // When no group or child matches, nothing is removed or stored,
                                // but the cache is still reloaded and the grid rebuilt below.
                                if (groupIndex != -1 && itemIndex != -1) {
                                    oldWardrobeList[groupIndex].wardrobes.removeAt(itemIndex)
                                    // The whole group, minus the removed child, is passed back to
                                    // the repository instead of a single item.
                                    WardrobeRepository.insertWardrobe(oldWardrobeList[groupIndex])
                                }
                            }

                            // Replaces the cache with the repository's list, so the rebuilt grid
                            // shows what the repository now holds rather than the edited local
                            // copy.
                            oldWardrobeList = WardrobeRepository.wardrobeList
                            initRecyclerView()
                        }
                        // Runs after the runOnUiThread call returns. When delete is called on the
                        // main thread, the block above has already run by then.
                        deleteWardrobeDialog?.dismiss()
                    }
                })
                deleteWardrobeDialog!!.show()
            })
        }
    }

    override fun initData() {
        // Starts on tab 0, which also sets mParentId to 0, before any tab is clicked.
        wardrobeLeftAdapter?.setNewInstance(wardrobeCategories(0))
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on the main thread, where runOnUiThread executes its block immediately, so
        // the cache is refreshed before initRecyclerView reads it.
        requireActivity().runOnUiThread {
            oldWardrobeList = WardrobeRepository.wardrobeList
        }
        initRecyclerView()

        // The flag is true only after initView, so the native load into the container runs on the
        // first resume after each view setup and not on later resumes.
        if (SpUtils.getBoolean("isFirstWard")) {
            SpUtils.set("isFirstWard", false)
            loadNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.nwy_eoubws_sahbure_jpulvtj))
        }
    }

    fun initRecyclerView() {
        // Clears the container and adds a brand-new RecyclerView on every call, so earlier grids
        // and their scroll positions are discarded.
        requireView().findViewById<LinearLayout>(R.id.fxr_bsyhv_rzobpr_tdehhl).removeAllViews()

        val recyclerView = RecyclerView(requireActivity())
        // Two columns, and the grid is added with WRAP_CONTENT height inside the LinearLayout
        // container.
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = wardrobeRightAdapter
        requireView().findViewById<LinearLayout>(R.id.fxr_bsyhv_rzobpr_tdehhl).addView(
            recyclerView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // Filters the cache. With mSelectId -1, every group whose parentId equals mParentId is
        // flattened into one list. Otherwise only the group whose id equals mSelectId under that
        // parent is used. For example, with mParentId 3, groups (3,0) and (3,2) are merged for -1,
        // while mSelectId 2 keeps only the items of (3,2).
        if (mSelectId == -1) {
            val result = arrayListOf<WardrobeBean>()
            // An empty cache gives an empty list, which still clears the adapter.
            if (oldWardrobeList.isNotEmpty()) {
                for (wardrobe in oldWardrobeList) {
                    if (wardrobe.parentId == mParentId) {
                        result.addAll(wardrobe.wardrobes)
                    }
                }
            }
            wardrobeRightAdapter?.setList(result)
        } else {
            val result = arrayListOf<WardrobeBean>()
            if (oldWardrobeList.isNotEmpty()) {
                for (wardrobe in oldWardrobeList) {
                    if (wardrobe.parentId == mParentId && wardrobe.id == mSelectId) {
                        result.addAll(wardrobe.wardrobes)
                    }
                }
            }

            wardrobeRightAdapter?.setList(result)
        }
    }

    fun wardrobeEnterDialog() {
        if (null == wardrobeEnterDialog) {
            wardrobeEnterDialog = WardrobeEnterDialog(requireActivity())
        }

        // Replaces the listener on every open. Import runs only after checkPermisssion calls back,
        // and then goes through loadInter to the picker.
        wardrobeEnterDialog?.setOnDeleteListener(object : WardrobeEnterDialog.OnClickListener {
            override fun capture() {

            }

            override fun import() {
                val activity = this@WardrobeFragment.requireActivity()
                checkPermisssion(activity, permissionExternal, 5) {
                    loadInter(requireActivity(), {
                        toChoosePhoto()
                    })
                }
            }
        })
        wardrobeEnterDialog?.show()
    }

    /**
     * Opens the photo picker activity. No result is expected from it here.
     */
    fun toChoosePhoto() {
        startActivity(
            Intent(
                requireActivity(),
                ChoosePicActivity::class.java
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles the return from the manage-storage settings screen and opens the picker through
        // the callback of checkManagePermisssionOnActivitResult.
        if (requestCode == manageExternalStorageRequestCode) {
            checkManagePermisssionOnActivitResult {
                toChoosePhoto()

            }
        }
    }

    /**
     * Sets mParentId to i as a side effect and returns the shared dataList itself, not a copy.
     * Each entry gets i as its last constructor argument, and the first entry in every case has id
     * -1, which maps onto the unfiltered grid. Tabs 0 to 5 give 7, 6, 5, 4, 6 and 6 entries. Any
     * other i leaves the list empty but still sets mParentId.
     */
    fun wardrobeCategories(i: Int): MutableList<WardrobeBean> {
        mParentId = i
        // Clearing first keeps entries from the previously selected tab out of the new list.
        dataList.clear()
        when (i) {
            0 -> {
                dataList.add(WardrobeBean(-1, "全部", "", 0))
                dataList.add(WardrobeBean(0, "短袖", "", 0))
                dataList.add(WardrobeBean(1, "长袖", "", 0))
                dataList.add(WardrobeBean(2, "卫衣", "", 0))
                dataList.add(WardrobeBean(3, "毛衣", "", 0))
                dataList.add(WardrobeBean(4, "秋衣", "", 0))
                dataList.add(WardrobeBean(5, "其他", "", 0))
            }

            1 -> {
                dataList.add(WardrobeBean(-1, "全部", "", 1))
                dataList.add(WardrobeBean(0, "短下装", "", 1))
                dataList.add(WardrobeBean(1, "长裤", "", 1))
                dataList.add(WardrobeBean(2, "长裙", "", 1))
                dataList.add(WardrobeBean(3, "棉裤", "", 1))
                dataList.add(WardrobeBean(4, "其他", "", 1))
            }

            2 -> {
                dataList.add(WardrobeBean(-1, "全部", "", 2))
                dataList.add(WardrobeBean(0, "夏装套装", "", 2))
                dataList.add(WardrobeBean(1, "长袖连衣裙", "", 2))
                dataList.add(WardrobeBean(2, "秋装套装", "", 2))
                dataList.add(WardrobeBean(3, "冬装套装", "", 2))
            }

            3 -> {
                dataList.add(WardrobeBean(-1, "全部", "", 3))
                dataList.add(WardrobeBean(0, "薄外套", "", 3))
                dataList.add(WardrobeBean(1, "厚外套", "", 3))
                dataList.add(WardrobeBean(2, "羽绒服", "", 3))
            }

            4 -> {
                dataList.add(WardrobeBean(-1, "全部", "", 4))
                dataList.add(WardrobeBean(0, "包包", "", 4))
                dataList.add(WardrobeBean(1, "围巾", "", 4))
                dataList.add(WardrobeBean(2, "毛呢帽", "", 4))
                dataList.add(WardrobeBean(3, "鸭舌帽", "", 4))
                dataList.add(WardrobeBean(4, "其他", "", 4))
            }

            5 -> {
                dataList.add(WardrobeBean(-1, "全部", "", 5))
                dataList.add(WardrobeBean(0, "帆布鞋", "", 5))
                dataList.add(WardrobeBean(1, "马丁靴", "", 5))
                dataList.add(WardrobeBean(2, "凉拖鞋", "", 5))
                dataList.add(WardrobeBean(3, "运动鞋", "", 5))
                dataList.add(WardrobeBean(4, "其他", "", 5))
            }


        }
        return dataList
    }
}
