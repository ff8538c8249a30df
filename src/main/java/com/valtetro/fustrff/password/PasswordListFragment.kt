/*
 * Lists saved password entries kept as one JSON array under the SpUtils key "password_list". From
 * a row the user can delete an entry, edit it, or copy its name or password; a separate button
 * adds a new entry. Each action is passed to loadInter as a block. Deleting rewrites the whole
 * stored array and reloads the adapter. A return from the edit screen with request code 999 also
 * reloads the adapter. The "isFirstPass" flag is set in initView and cleared in onResume, which
 * limits loadNative to once per view creation.
 */
package com.valtetro.fustrff.password

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bkorfscfdz.idfew.loadInter
import com.bkorfscfdz.idfew.loadNative
import com.app.ui.base.BaseFragment
import com.fh.transmit.kuaikuai.R
import com.common.utils.ClickUtils
import com.common.utils.ScreenUtils
import com.common.utils.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.jetbrains.anko.intentFor

class PasswordListFragment :BaseFragment(){
    /**
     * Stays null until initView assigns it. getDataList and deletePass dereference it with !!, so
     * neither may run before initView.
     */
    var  adapter:PasswordAdapter? = null

    override fun setLayoutResId(): Int {
        return  R.layout.wabp_zgcapg
    }
    override fun initData() {

    }

    override fun initView() {
        // Set on every view build, so the onResume that follows calls loadNative once and then
        // clears the flag.
        SpUtils.set("isFirstPass",true)

        ScreenUtils.setPaddingSmart(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.jzbg_uqgcvp_xbowpt))
        ScreenUtils.darkMode(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.tsd_pwlj_irtv_riwb).layoutManager =
        LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        adapter = PasswordAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.tsd_pwlj_irtv_riwb).adapter = adapter
        adapter!!.setEmptyView(R.layout.cfvky_voir_tinpxo)
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as PasswordInfo
            when (view.id) {
                R.id.vlp_jlmoot_lsdkyv ->{
                    requireActivity().loadInter{
                        // The dialog calls sure() only through this listener, and that is what
                        // deletes the entry.
                        val mDialog = PasswordDialog(requireActivity(), item.name!!).apply {
                            setOnSelectButtonListener(object :
                                PasswordDialog.OnSelectButtonListener {
                                override fun sure() {
                                    deletePass(item)
                                }
                            })
                        }
                        mDialog.show()
                    }


                }
                R.id.jtgdj_becdn_rqdysly ->{
                    requireActivity().loadInter {
                        // The entry's id tells the edit screen which record to open. The result
                        // code is ignored, and any return with request 999 reloads the list.
                        startActivityForResult(  requireActivity().intentFor<PasswordEditActivity>("password_id" to item.id),999)
                    }

                }

                // The name and password buttons differ only in which field they copy as plain
                // text.
                R.id.nupr_rjrmud_oolmkp_zxwmd ->{
                    requireActivity().loadInter {
                        val cmb: ClipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", item.name))
                        Toast.makeText(requireActivity(),"复制成功",Toast.LENGTH_SHORT).show()
                    }

                }

                R.id.vaov_fjfrcej_vdpiyf ->{
                    requireActivity().loadInter {
                        val cmb: ClipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", item.password))
                        Toast.makeText(requireActivity(),"复制成功",Toast.LENGTH_SHORT).show()
                    }

                }

            }
        }
        var addView =requireView().findViewById<TextView>(R.id.tlg_drhxeye_wvtazk)
        ClickUtils.doubleClick(addView, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    // -1 opens the edit screen for a new entry
                    startActivityForResult(  requireActivity().intentFor<PasswordEditActivity>("password_id" to -1),999)
                }

            }

        })
        getDataList()

    }

    /**
     * Rereads the stored JSON instead of the adapter's list. It removes the first entry whose id
     * matches and writes the array back. If no id matches, the same list is saved unchanged.
     */
    internal fun deletePass(item:PasswordInfo){
        val li = SpUtils.getString("password_list")
        val infos = Gson().fromJson<MutableList<PasswordInfo>>(li,object : TypeToken<MutableList<PasswordInfo>>(){}.type)
        val target = infos.find { it.id==item.id }
        target?.let { infos.remove(it) }
        SpUtils.set("password_list",Gson().toJson(infos))
        getDataList()

    }

    private fun getDataList(){
        val li = SpUtils.getString("password_list")
        // A missing or empty stored string shows an empty list, so the empty view from initView
        // appears.
        if(li.isNullOrEmpty()){
            adapter!!.setNewInstance(ArrayList())
        }else{
            val infos = Gson().fromJson<MutableList<PasswordInfo>>(li,object : TypeToken<MutableList<PasswordInfo>>(){}.type)
            // For example, a stored "[]" parses to an empty list and is replaced by a fresh
            // ArrayList.
            if(infos.isEmpty()){
                adapter!!.setNewInstance(ArrayList())
            }else{
                adapter!!.setNewInstance(infos)
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // getBoolean is true here only after initView has set the flag, so later resumes skip
        // loadNative.
        if(SpUtils.getBoolean("isFirstPass")){
            SpUtils.set("isFirstPass",false)
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.nwy_eoubws_sahbure_jpulvtj))
        }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // reload the list when the edit screen returns
        if(requestCode==999){
            getDataList()
        }
    }

}
