/*
 * Tests the wardrobe feature: a category grid on MainActivity, the photo picker ChoosePicActivity,
 * and WardrobeActivity, which saves picked photos into a category. Data is seeded as a Gson JSON
 * array of WardrobeBean categories under wardrobe_list, each holding child beans whose url is a
 * photo, and results are read back from WardrobeRepository.wardrobeList. The picker reads
 * MediaStore through the Gallery provider registered by the test, so the gallery rows and their
 * files are under the test's control.
 */
package com.valtetro.fustrff.photopick

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bkorfscfdz.idfew.permissionExternal
import com.common.utils.SpUtils
import com.fh.transmit.kuaikuai.MainActivity
import com.fh.transmit.kuaikuai.R
import com.fh.transmit.kuaikuai.app
import com.fh.transmit.kuaikuai.dialog
import com.fh.transmit.kuaikuai.idle
import com.fh.transmit.kuaikuai.launch
import com.fh.transmit.kuaikuai.nextStarted
import com.fh.transmit.kuaikuai.tap
import com.fh.transmit.kuaikuai.waitFor
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class WardrobeTest {
    /** The gallery: one row of MediaStore's DATA column for each path. */
    class Gallery : ContentProvider() {
        /**
         * Every query answers with all paths, whatever the uri, projection or selection. It keeps
         * the cursor in last so that a test can check it was closed.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) }; last = this }

        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        /**
         * These values live in the companion because Robolectric creates the provider instance, so
         * a test sets paths here before the picker queries.
         */
        companion object {
            var paths = listOf<String>()
            var last: Cursor? = null
        }
    }

    /**
     * The category's fourth field, parentId, is the top tab. Each child gets its index as id, the
     * url, the same tab as parentId and the category id as grandparentId, which is the layout the
     * save test checks.
     */
    private fun category(top: Int, id: Int, vararg urls: String) = WardrobeBean(id, "", "", top).apply {
        urls.forEachIndexed { index, url -> wardrobes.add(WardrobeBean(index, "", url, top, id)) }
    }

    private fun store(vararg categories: WardrobeBean) = SpUtils.set("wardrobe_list", Gson().toJson(categories))

    private fun RecyclerView.row(position: Int): View {
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The grid is the first child of that container and is looked up again on each call rather
     * than kept.
     */
    private fun MainActivity.grid(): RecyclerView {
        idle()
        return findViewById<LinearLayout>(R.id.fxr_bsyhv_rzobpr_tdehhl).getChildAt(0) as RecyclerView
    }

    private fun RecyclerView.urls() = (adapter as WardrobeRightAdapter).data.map { it.url }

    @Test
    fun tabsAndSubCategoriesFilterTheGrid() {
        // Three categories are seeded: tab 0 has id 0 (a) and id 1 (b), and tab 1 has id 1 (c).
        // The grid first shows all of tab 0. Left row 2 narrows it to b, which fits row 0 being 全部
        // (all) and row n being category id n-1.
        store(category(0, 0, "a"), category(0, 1, "b"), category(1, 1, "c"))
        val host = launch(MainActivity::class.java)
        val left = host.findViewById<RecyclerView>(R.id.sve_wrsxnfe_jpuqzbv_egbinkh)
        assertEquals(listOf("a", "b"), host.grid().urls())
        left.row(2).performClick()
        assertEquals(listOf("b"), host.grid().urls())
        host.tap(R.id.yylfg_hkqw_yfvo)
        assertEquals(listOf("全部", "短下装", "长裤", "长裙", "棉裤", "其他"), (left.adapter as WardrobeLeftAdapter).data.map { it.name })
        val indicators = listOf(R.id.pyeeb_ozvcjf_kcsc, R.id.cjlcx_qphevjd_itxtxpx, R.id.bdzju_voept_lbnmu_eoaq, R.id.wmjz_waowu_fyzqwa_vfqz, R.id.xwjy_yktkgm_kfczge_xjbzq, R.id.oovnz_xsbt_tpulzd)
        // After the tab tap, only the second of the six indicators is visible, and the grid shows
        // everything in tab 1, which is c.
        assertEquals(listOf(false, true, false, false, false, false), indicators.map { host.findViewById<View>(it).visibility == View.VISIBLE })
        assertEquals(listOf("c"), host.grid().urls())
        left.row(0).performClick()
        assertEquals(listOf("c"), host.grid().urls())
    }

    @Test
    fun deleteRemovesExactlyTheTappedItem() {
        store(category(0, 0, "a"), category(0, 1, "b"))
        val host = launch(MainActivity::class.java)
        // Tapping a photo asks for confirmation. Confirming empties category 0 but keeps it in the
        // list, and the grid then shows only b with the dialog gone.
        host.grid().row(0).findViewById<ImageView>(R.id.item_wardrobe_photo).tap()
        dialog().findViewById<View>(R.id.dialog_sure).tap()
        assertEquals(listOf(listOf(), listOf("b")), WardrobeRepository.wardrobeList.map { group -> group.wardrobes.map { it.url } })
        assertEquals(listOf("b"), host.grid().urls())
        assertFalse(dialog().isShowing)
    }

    @Test
    fun importChecksTheStoragePermissionThenOpensThePicker() {
        val host = launch(MainActivity::class.java)
        host.tap(R.id.oinq_wnihmp_vzuagc)
        dialog().findViewById<View>(R.id.wardrobe_import).tap()
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().action)
        shadowOf(app).grantPermissions(*permissionExternal)
        host.tap(R.id.oinq_wnihmp_vzuagc)
        dialog().findViewById<View>(R.id.wardrobe_import).tap()
        assertEquals(ChoosePicActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun pickerListsTheGalleryAndHandsTheCheckedPhotosOn() {
        // a.jpg, b.PNG, c.txt and d.bmp are created, while gone.jpg is listed in the gallery but
        // never created.
        val dir = Files.createTempDirectory("gallery").toFile()
        val files = listOf("a.jpg", "b.PNG", "c.txt", "d.bmp").map { File(dir, it).apply { writeText("x") }.path }
        Gallery.paths = files + File(dir, "gone.jpg").path
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val controller = Robolectric.buildActivity(ChoosePicActivity::class.java).setup()
        val picker = controller.get()
        val grid = picker.findViewById<RecyclerView>(R.id.wsa_zponkpi_rkaqj)
        val strip = picker.findViewById<RecyclerView>(R.id.hkpu_jacyh_odcsjd_jptdly)
        val next = picker.findViewById<TextView>(R.id.ync_onvc_qfuns)
        fun check(position: Int) = grid.row(position).findViewById<CheckBox>(R.id.cyug_gzrv_iyud).tap()
        // The picker drops c.txt and the missing gone.jpg, accepts extensions in any letter case,
        // and lists the rest in reverse of the gallery order.
        assertEquals(listOf(files[3], files[1], files[0]), picker.dataList.map { it.url })
        // Next is enabled only while something is checked. Checking and then unchecking row 0
        // leaves it disabled and the strip of checked photos empty.
        assertFalse(next.isEnabled)
        check(0)
        assertTrue(grid.row(0).findViewById<CheckBox>(R.id.cyug_gzrv_iyud).isChecked)
        assertTrue(next.isEnabled)
        check(0)
        assertEquals(listOf(false, 0), listOf(next.isEnabled, strip.adapter!!.itemCount))
        check(0)
        check(1)
        check(2)
        // Checking rows 0, 1 and 2 fills the strip in the order they were checked.
        assertEquals(listOf(files[3], files[1], files[0]), (strip.adapter as CheckedPicAdapter).data)
        // Deleting d.bmp and cycling the activity through restart makes the picker query again.
        // The latest cursor is closed after reading, the deleted file drops out of both the grid
        // and the strip, and the remaining two stay checked.
        File(files[3]).delete()
        controller.pause().stop().restart().start().resume()
        assertTrue(Gallery.last!!.isClosed)
        assertEquals(listOf(true, true), picker.dataList.map { it.isChecked })
        assertEquals(listOf(files[1], files[0]), (strip.adapter as CheckedPicAdapter).data)
        // Removing the second strip item (a.jpg) unchecks it in the grid, and the count view shows
        // 1.
        strip.row(1).findViewById<View>(R.id.item_checked_delete).tap()
        assertEquals(listOf(true, false), picker.dataList.map { it.isChecked })
        assertEquals("1", picker.findViewById<TextView>(R.id.dnm_rpiyi_gaym_eesumaw).text)
        // Next completes its work asynchronously, so the test waits for the started activity,
        // which must carry only the checked path in imageUriList, and then for the picker to
        // finish.
        next.tap()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(listOf(files[1]), nextStarted().getStringArrayListExtra("imageUriList"))
        waitFor { picker.isFinishing }
    }

    @Test
    fun pickerRefusesMoreThanFiftyPhotos() {
        val picker = launch(ChoosePicActivity::class.java)
        // 0..50 is inclusive, so this adds 51 paths, one over the limit, and next shows 图片不能超过50张
        // (no more than 50 photos).
        picker.choosePicUrlList.addAll((0..50).map { "/p$it.jpg" })
        picker.tap(R.id.ync_onvc_qfuns)
        assertEquals("图片不能超过50张", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun confirmSavesThePhotosIntoThePickedCategory() {
        val intent = Intent(app, WardrobeActivity::class.java).putStringArrayListExtra("imageUriList", arrayListOf("x", "y"))
        // A category with 49 photos plus the 2 incoming ones would make 51, over the limit of 50
        // per category.
        store(category(1, 1, *Array(49) { "old" }))
        val full = launch(WardrobeActivity::class.java, intent)
        val folders = full.findViewById<RecyclerView>(R.id.qbmn_lrwxqh_shpo_pankay)
        // Row 9, which the toast shows to be the full category, is picked and confirmed. The save
        // is refused with the per-category limit toast and nothing is stored, so the count stays
        // at 49.
        folders.row(9).findViewById<View>(R.id.mgvq_fjqeyec_vjwhos_izdsl).tap()
        full.tap(R.id.ztp_jhmz_ifbizqr)
        assertEquals("每个分类最多可添加50件衣服", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(49), WardrobeRepository.wardrobeList.map { it.wardrobes.size })

        val screen = launch(WardrobeActivity::class.java, intent)
        val grid = screen.findViewById<RecyclerView>(R.id.qbmn_lrwxqh_shpo_pankay)
        val confirm = screen.findViewById<TextView>(R.id.ztp_jhmz_ifbizqr)
        // The count view shows the number of incoming photos, 2.
        assertEquals("2", screen.findViewById<TextView>(R.id.qfxr_krtzy_nngvpol).text)
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // The grid uses 3 spans: positions 0 and 7 fill a whole row, while position 1 takes one
        // cell.
        assertEquals(listOf(3, 1, 3), listOf(0, 1, 7).map { spans.getSpanSize(it) })
        // Confirm stays disabled until a folder is picked, and the picked folder's text takes the
        // highlight color.
        assertFalse(confirm.isEnabled)
        val folder = grid.row(2).findViewById<TextView>(R.id.mgvq_fjqeyec_vjwhos_izdsl)
        folder.tap()
        assertTrue(confirm.isEnabled)
        assertEquals(app.getColor(R.color.gja_bebejh_jlmf), grid.row(2).findViewById<TextView>(R.id.mgvq_fjqeyec_vjwhos_izdsl).currentTextColor)
        confirm.tap()
        assertTrue(screen.isFinishing)
        // Row 2 saves into the category with parentId 0 and id 1. Its children are numbered from 0
        // and carry tab 0 as parentId and category 1 as grandparentId.
        val saved = WardrobeRepository.wardrobeList.single { it.parentId == 0 && it.id == 1 }.wardrobes
        assertEquals(listOf("0 x 0 1", "1 y 0 1"), saved.map { "${it.id} ${it.url} ${it.parentId} ${it.grandparentId}" })
        // A new MainActivity shows all of tab 0, which must now be exactly x and y.
        assertEquals(listOf("x", "y"), launch(MainActivity::class.java).grid().urls())
    }
}
