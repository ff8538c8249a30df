/*
 * Tests the password list on the password tab of MainActivity and its edit screen. Entries are
 * kept as a Gson JSON array of PasswordInfo under the password_list key in SpUtils. openList seeds
 * that key and launches a new host. edit completes the edit screen that the list started and then
 * hands RESULT_OK back to the host by hand, since that screen was launched on its own; after that,
 * the list must reflect the stored change.
 */
package com.valtetro.fustrff.password

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.SpUtils
import com.fh.transmit.kuaikuai.MainActivity
import com.fh.transmit.kuaikuai.R
import com.fh.transmit.kuaikuai.app
import com.fh.transmit.kuaikuai.dialog
import com.fh.transmit.kuaikuai.idle
import com.fh.transmit.kuaikuai.launch
import com.fh.transmit.kuaikuai.nextStarted
import com.fh.transmit.kuaikuai.tap
import com.fh.transmit.kuaikuai.text
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    private lateinit var host: MainActivity

    private fun openList(vararg stored: PasswordInfo): RecyclerView {
        // Nothing is written when no entries are given, so an empty call leaves the stored list as
        // it is.
        if (stored.isNotEmpty()) SpUtils.set("password_list", Gson().toJson(stored))
        host = launch(MainActivity::class.java)
        host.tap(R.id.main_tab_password)
        return host.findViewById(R.id.tsd_pwlj_irtv_riwb)
    }

    private fun stored(): List<PasswordInfo> =
        Gson().fromJson(SpUtils.getString("password_list"), object : TypeToken<List<PasswordInfo>>() {}.type)

    /**
     * idle lets the RecyclerView lay out first, and the !! fails the test if that position has no
     * laid-out holder.
     */
    private fun RecyclerView.row(position: Int): View {
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the edit screen that the list started, types the fields, picks the type unless null, saves and hands the result back. */
    private fun edit(name: String, password: String, remarks: String, type: Int?): PasswordEditActivity {
        val request = nextStarted()
        val screen = launch(PasswordEditActivity::class.java, request)
        screen.findViewById<EditText>(R.id.password_name).setText(name)
        screen.findViewById<EditText>(R.id.password_password).setText(password)
        screen.findViewById<EditText>(R.id.password_remarks).setText(remarks)
        // type is the index of the RadioGroup child to click. Null leaves the default, which the
        // add test shows is stored as type 0.
        if (type != null) screen.findViewById<RadioGroup>(R.id.password_type).getChildAt(type).performClick()
        screen.tap(R.id.password_save)
        assertTrue(screen.isFinishing)
        // The exact request intent is passed back so that the host can match the result to its
        // request.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null)
        return screen
    }

    @Test
    fun listShowsTheStoredEntriesOrTheEmptyView() {
        val empty = openList()
        // With no entries, the list still has a row 0, whose first child holds the empty message
        // 还没有保存密码 (no passwords saved yet).
        assertEquals("还没有保存密码", ((empty.row(0) as ViewGroup).getChildAt(0) as TextView).text)
        val list = openList(PasswordInfo(3, "邮箱", "secret", "工作", 2))
        val row = list.row(0)
        assertEquals(listOf("邮箱", "secret", "工作"), listOf(row.text(R.id.iut_tpdglja_lncclot), row.text(R.id.oqgw_ycdhege_ofiksa_bupqv), row.text(R.id.ijufw_smypmw_gxxwv)))
        val icon = row.findViewById<ImageView>(R.id.rkr_ugfre_bphmlxt_qcans).drawable
        // Type 2 selects this icon resource, while the add test shows type 0 selecting a different
        // one.
        assertEquals(R.mipmap.ufzf_lbdunk, shadowOf(icon).createdFromResId)
    }

    @Test
    fun addedEntriesShowWithDistinctIds() {
        val list = openList()
        host.tap(R.id.tlg_drhxeye_wvtazk)
        edit("银行", "123456", "工资卡", 2)
        host.tap(R.id.tlg_drhxeye_wvtazk)
        // The add entry passes password_id -1, whereas the row's edit button passes the entry's
        // own id.
        assertEquals(-1, shadowOf(app).peekNextStartedActivity().getIntExtra("password_id", 0))
        edit("邮箱", "abc", "", null)
        // Starting from an empty list, the two new entries get ids 0 and 1 in the order they were
        // added.
        assertEquals(listOf(0 to "银行", 1 to "邮箱"), stored().map { it.id to it.name })
        assertEquals(listOf(2, 0), stored().map { it.type })
        assertEquals("邮箱", list.row(1).text(R.id.iut_tpdglja_lncclot))
        val icon = list.row(1).findViewById<ImageView>(R.id.rkr_ugfre_bphmlxt_qcans).drawable
        assertEquals(R.mipmap.lageu_cdqad_lgru, shadowOf(icon).createdFromResId)
    }

    @Test
    fun editReplacesOnlyThatEntry() {
        // Ids 0 and 7 are not consecutive, so the test can tell an entry's id apart from its
        // position.
        val list = openList(PasswordInfo(0, "银行", "1", "a", 0), PasswordInfo(7, "邮箱", "2", "b", 1))
        list.row(1).findViewById<View>(R.id.jtgdj_becdn_rqdysly).tap()
        assertEquals(7, shadowOf(app).peekNextStartedActivity().getIntExtra("password_id", 0))
        // The edit request is peeked, not popped, so edit() can still take it with nextStarted
        // after this screen has checked the prefilled password.
        val screen = launch(PasswordEditActivity::class.java, shadowOf(app).peekNextStartedActivity())
        assertEquals("2", screen.findViewById<EditText>(R.id.password_password).text.toString())
        edit("新邮箱", "3", "c", 3)
        // Only the entry with id 7 changes, and it keeps its id; entry 0 stays exactly as stored.
        assertEquals(listOf("0 银行 1 a 0", "7 新邮箱 3 c 3"), stored().map { "${it.id} ${it.name} ${it.password} ${it.remarks} ${it.type}" })
        assertEquals("新邮箱", list.row(1).text(R.id.iut_tpdglja_lncclot))
    }

    @Test
    fun deleteAsksAndRemovesExactlyThatEntry() {
        // The delete dialog's message must name the entry. Cancelling leaves both entries, while
        // confirming removes only the tapped one from both storage and the adapter.
        val list = openList(PasswordInfo(0, "银行", "1", "", 0), PasswordInfo(1, "邮箱", "2", "", 1))
        list.row(1).findViewById<View>(R.id.vlp_jlmoot_lsdkyv).tap()
        assertTrue(dialog().text(R.id.dialog_message).contains("邮箱"))
        dialog().findViewById<View>(R.id.dialog_cancel).tap()
        assertEquals(2, stored().size)
        list.row(1).findViewById<View>(R.id.vlp_jlmoot_lsdkyv).tap()
        dialog().findViewById<View>(R.id.dialog_sure).tap()
        assertEquals(listOf("银行"), stored().map { it.name })
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun copyPutsNameOrPasswordOnTheClipboard() {
        val list = openList(PasswordInfo(0, "银行", "123456", "", 0))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Two different buttons on the row copy the name and the password to the clipboard, each
        // with a 复制成功 (copied) toast.
        list.row(0).findViewById<View>(R.id.nupr_rjrmud_oolmkp_zxwmd).tap()
        assertEquals("银行", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        list.row(0).findViewById<View>(R.id.vaov_fjfrcej_vdpiyf).tap()
        assertEquals("123456", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
