/*
 * The form loads the stored list, fills its fields when the passed id matches an entry, and on
 * save writes the whole list back as JSON, then finishes with RESULT_OK so the opener can reload.
 * The radio group's child index stands for the entry's type both when filling and when saving.
 */
package com.valtetro.fustrff.password

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.ScreenUtils
import com.common.utils.SpUtils
import com.fh.transmit.kuaikuai.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Adds (password_id -1) or edits the entry with that id, and saves it into "password_list".
 */
class PasswordEditActivity : BaseActivity() {
    /**
     * -1 marks a new entry until initData reads the extra.
     */
    private var passwordId = -1

    override fun setLayoutId() = R.layout.activity_password_edit

    override fun initView(savedInstanceState: Bundle?) {
        ScreenUtils.setPaddingSmart(this, findViewById(R.id.jzbg_uqgcvp_xbowpt))
        findViewById<ImageView>(R.id.uneo_vmptjh_ngld_pkzxva).setOnClickListener { finish() }
        findViewById<TextView>(R.id.password_save).setOnClickListener { save() }
    }

    override fun initData() {
        passwordId = intent.getIntExtra("password_id", -1)
        findViewById<TextView>(R.id.vytc_bupzxxm_frqexd_abtj).text = if (passwordId == -1) "添加密码" else "编辑密码"
        // No match, for -1 or an id no longer stored, leaves the form empty; save then appends a
        // new entry under that same id.
        val item = load().find { it.id == passwordId } ?: return
        findViewById<EditText>(R.id.password_name).setText(item.name)
        findViewById<EditText>(R.id.password_password).setText(item.password)
        findViewById<EditText>(R.id.password_remarks).setText(item.remarks)
        (findViewById<RadioGroup>(R.id.password_type).getChildAt(item.type) as? RadioButton)?.isChecked = true
    }

    private fun load(): MutableList<PasswordInfo> {
        val li = SpUtils.getString("password_list") ?: return mutableListOf()
        // An absent key gives an empty list; Gson returns null for blank JSON, which also becomes
        // an empty list.
        return Gson().fromJson(li, object : TypeToken<MutableList<PasswordInfo>>() {}.type) ?: mutableListOf()
    }

    /**
     * A new entry takes the highest stored id plus one; an edited one replaces the entry with its id.
     */
    private fun save() {
        val list = load()
        val group = findViewById<RadioGroup>(R.id.password_type)
        // For ids [0, 4] a new entry gets 5; on an empty list -1 + 1 gives 0. The type is the
        // checked button's index among the group's children.
        val info = PasswordInfo(
            if (passwordId == -1) (list.maxOfOrNull { it.id } ?: -1) + 1 else passwordId,
            findViewById<EditText>(R.id.password_name).text.toString(),
            findViewById<EditText>(R.id.password_password).text.toString(),
            findViewById<EditText>(R.id.password_remarks).text.toString(),
            group.indexOfChild(group.findViewById(group.checkedRadioButtonId))
        )
        // An edit overwrites in place, so the entry keeps its position in the list.
        val index = list.indexOfFirst { it.id == passwordId }
        if (index == -1) list.add(info) else list[index] = info
        SpUtils.set("password_list", Gson().toJson(list))
        // Tells the opening screen that the list changed.
        setResult(RESULT_OK)
        finish()
    }
}
