/*
 * Shows the device's gallery images in a four-column grid and lets the user tick any number of
 * them, mirroring the ticked paths in a horizontal strip, a count label and the enabled state of
 * the next button. Each load clears dataList, queries MediaStore for every image, keeps existing
 * bmp/jpg/png/jpeg files, prunes the selection to files still present and refills the grid with
 * their checked state restored. Grid taps, strip deletes and reloads all edit choosePicUrlList and
 * then resync the strip, count and button. The next button passes the list to WardrobeActivity.
 */
package com.valtetro.fustrff.photopick

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bkorfscfdz.idfew.checkManagePermisssionOnActivitResult
import com.bkorfscfdz.idfew.manageExternalStorageRequestCode
import com.bkorfscfdz.idfew.loadInter
import com.bkorfscfdz.idfew.loadNative
import com.app.ui.base.BaseActivity
import com.fh.transmit.kuaikuai.R
import com.common.utils.ClickUtils
import com.common.utils.ScreenUtils
import com.common.utils.SpUtils
import com.common.utils.ToastUtil

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChoosePicActivity : BaseActivity() {
    private var again: String? = null

    /**
     * Nullable because it is only built in initData; the delete handler dereferences it with !!,
     * elsewhere ?. skips the call while it is still null.
     */
    private var choosePicAdapter: PicGridAdapter? = null  //图库选择适配器

    private val checkedPicAdapter = CheckedPicAdapter() //已选适配器

    // 需要展示的图片列表
    val dataList: MutableList<PicItem> = mutableListOf()

    // 选中的图片路径
    val choosePicUrlList: ArrayList<String> = ArrayList()


    override fun setLayoutId(): Int {
        return R.layout.rhmwkr_edkoq_awsrvc
    }


    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirstWard",false)

    }


    override fun initView(savedInstanceState: Bundle?) {
        ScreenUtils.setPaddingSmart(this, findViewById(R.id.tcc_kbiup_xbukwp_ydzparm))


        loadNative(findViewById(R.id.nwy_eoubws_sahbure_jpulvtj))

        again = intent.getStringExtra("again")

        //配置展示图片列表
        val dataManager = GridLayoutManager(this, 4)
        dataManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.wsa_zponkpi_rkaqj).layoutManager = dataManager
        findViewById<RecyclerView>(R.id.wsa_zponkpi_rkaqj).itemAnimator = null

        //配置选择的图片列表
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.hkpu_jacyh_odcsjd_jptdly).layoutManager = manager
        findViewById<RecyclerView>(R.id.hkpu_jacyh_odcsjd_jptdly).itemAnimator = null
        findViewById<RecyclerView>(R.id.hkpu_jacyh_odcsjd_jptdly).adapter = checkedPicAdapter

        //加载图库图片
        loadGalleryPhotos()

        ClickUtils.doubleClick(findViewById<ImageView>(R.id.rmj_nzlzypr_vecbw), object : ClickUtils.OnEvent {
            override fun onEventClick() {

                finish()

            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.ync_onvc_qfuns), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // 跳转并传递选中的图片
                if (choosePicUrlList.size > 50) {
                    ToastUtil.showShort("图片不能超过50张")
                } else {
                    // The new screen is opened from inside the loadInter callback, in a coroutine
                    // that waits 1200 ms first; more than 50 selected paths only shows the toast.
                    loadInter(this@ChoosePicActivity) {
                        GlobalScope.launch {
                            delay(1200)
                            val intent = Intent(this@ChoosePicActivity, WardrobeActivity::class.java)
                            intent.putStringArrayListExtra("imageUriList", choosePicUrlList)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

            }
        })

        //已选图片列表点击
        checkedPicAdapter.setOnDeleteButtonListener(object : CheckedPicAdapter.OnDeleteButtonListener{
            override fun delete(position: Int) {
                loadInter(this@ChoosePicActivity){
                    // The grid item must be found before removeAt below, since the lookup reads
                    // the path at this position; findLast picks the last grid entry with that
                    // path.
                    val picItem = dataList.findLast { f -> f.url == choosePicUrlList[position] }!!
                    picItem.isChecked = false
                    // A full refresh is used because only the path, not the grid index of the
                    // unticked item, is known here.
                    choosePicAdapter!!.notifyDataSetChanged()
                    choosePicUrlList.removeAt(position)
                    checkedPicAdapter.setList(choosePicUrlList)
                    findViewById<TextView>(R.id.ync_onvc_qfuns).isEnabled = choosePicUrlList.size > 0
                    findViewById<TextView>(R.id.dnm_rpiyi_gaym_eesumaw).text = "${choosePicUrlList.size}"
                }


            }
        })


    }

    override fun initData() {
        //网格列表适配器
        choosePicAdapter = PicGridAdapter(this,dataList)
        // 类型 2 占满一行，其余占一格
        choosePicAdapter?.setGridSpanSizeLookup { gridLayoutManager, viewType, position -> if (viewType == 2) 4 else 1 }

        //选择图片
        choosePicAdapter?.setOnItemChildClickListener { adapter, view, position ->

            val picItem = adapter.data[position] as PicItem
            // Only taps on the check view change the selection; other child views fall through.
            when(view.id){
                R.id.cyug_gzrv_iyud->{
                    // Toggles then syncs: ticking adds the path to the end of the list, so the
                    // strip shows picks in tap order; unticking removes the first equal path.
                    picItem.isChecked =!picItem.isChecked
                    if(picItem.isChecked){
                        choosePicUrlList.add(picItem.url)
                    }else{
                        choosePicUrlList.remove(picItem.url)
                    }
                    choosePicAdapter?.notifyItemChanged(position)
                    checkedPicAdapter.setList(choosePicUrlList)
                    // With one or more picks the strip scrolls to its newest entry and the next
                    // button is enabled; at zero it is disabled.
                    if (choosePicUrlList.size>0){
                        //滚动到最后一个
                        findViewById<RecyclerView>(R.id.hkpu_jacyh_odcsjd_jptdly).smoothScrollToPosition(choosePicUrlList.size-1)
                        findViewById<TextView>(R.id.ync_onvc_qfuns).isEnabled = true
                    }else{
                        findViewById<TextView>(R.id.ync_onvc_qfuns).isEnabled = false
                    }
                    findViewById<TextView>(R.id.dnm_rpiyi_gaym_eesumaw).text = "${choosePicUrlList.size}"
                }

            }
        }

        // The grid adapter and this activity share dataList, so later clears and refills reach the
        // grid through the notify calls alone.
        choosePicAdapter?.setList(dataList)
        findViewById<RecyclerView>(R.id.wsa_zponkpi_rkaqj).adapter = choosePicAdapter

    }

    /**
     * 获取图库图片
     */
    private fun loadGalleryPhotos() {
        //获取所有图片
        getSystemPhotoList(this)

    }

    override fun onRestart() {
        super.onRestart()
        loadGalleryPhotos()
    }


    /**
     * 获取系统图片数据
     *
     * @param context Context
     * @return List<String>
     */
    private fun getSystemPhotoList(context: Context): List<String>? {
        // Cleared first so reloads from onRestart or the permission result do not append
        // duplicates.
        dataList.clear()
        val photoList = ArrayList<String>()
        //查询外部存储中的图片
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        // No projection, filter or sort order is given, so every image row is returned in the
        // provider's default order.
        val cursor =
            contentResolver.query(imageUri, null, null, null, null)

        // A null or empty cursor skips the rebuild and returns null, leaving the selection, strip
        // and count as they were.
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                //遍历获得图片文件的绝对路径
                val path =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // Takes the text after the last dot, lowercased: "/a/b/IMG.JPG" gives "jpg"; a
                // path without a dot yields the whole path, which matches none of the cases.
                val end = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()

                when(end){
                    "bmp", "jpg", "png", "jpeg"->{
                        // Rows whose file no longer exists on disk are skipped, so they never
                        // appear or stay selected.
                        if (File(path).exists()){
                            photoList.add(path)
                        }
                    }

                }


            }
            cursor.close()
            // Selected paths whose file is gone are dropped, and the rest stay checked in the grid.
            choosePicUrlList.retainAll(photoList)
            // Strip, count and button are refreshed from the pruned list before the grid is
            // rebuilt.
            checkedPicAdapter.setList(choosePicUrlList)
            findViewById<TextView>(R.id.dnm_rpiyi_gaym_eesumaw).text = "${choosePicUrlList.size}"
            findViewById<TextView>(R.id.ync_onvc_qfuns).isEnabled = choosePicUrlList.size > 0
            //刷新数据
            photoList.reversed().forEach {
                dataList.add(
                    PicItem(
                        it,
                        1
                    ).apply { isChecked = it in choosePicUrlList }
                )
            }
            choosePicAdapter?.notifyDataSetChanged()
            return photoList
        }
        cursor?.close()
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen when the activity started with request code 7008 finishes with result
        // code 7009.
        if(requestCode==7008 && resultCode==7009){
            finish()
        }

        if (requestCode == manageExternalStorageRequestCode) {
            // After the manage-storage permission screen returns, the gallery is reloaded through
            // the callback.
            checkManagePermisssionOnActivitResult{

                getSystemPhotoList(this)

            }
        }

    }

}
