/*
 * Settings screen that wires each row of the ktjh_tagr layout to an action. Most taps run their
 * action inside the callback passed to loadInter, then open an agreement page, AboutActivity or
 * PrivacyDetailActivity, while one row toggles the stored push preference. The update row launches
 * a main-dispatcher coroutine that fetches a remote config entry, parses its configValue JSON into
 * VersionInfo and shows an UpdateDialog only when VersionUtils.isUpdata returns true. The two
 * account rows end in a confirmation that posts mGoUnlockTask after 3000 ms, which resets stored
 * permission and agreement state and calls popAllActivity.
 */
package com.app.main.activity

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.bkorfscfdz.idfew.AgreementUtils
import com.bkorfscfdz.idfew.click
import com.bkorfscfdz.idfew.loadInter
import com.bkorfscfdz.idfew.loadNative
import com.app.ui.base.BaseActivity
import com.app.main.web.WebUtils
import com.fh.transmit.kuaikuai.R
import com.common.utils.AppInfo
import com.common.utils.ChannelUtils
import com.common.utils.ClickUtils
import com.common.utils.ClickUtils.doubleClick
import com.common.utils.DeviceUtils
import com.common.utils.ScreenUtils
import com.common.utils.SpUtils
import com.common.utils.ToastUtil
import com.common.utils.VersionUtils
import com.google.gson.Gson
import com.data.bean.AppUpdateBean
import com.data.bean.BusEvent
import com.data.bean.VersionInfo
import com.config.store.UserConfig
import com.widget.dialog.DeleteUserDialog
import com.widget.dialog.UnRegistAccountDialog
import com.widget.dialog.UpdateDialog
import com.umeng.analytics.MobclickAgent
import com.xmhy.net.RetrofitServiceManager
import kotlinx.android.synthetic.main.ktjh_tagr.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class SettingsActivity : BaseActivity() {

    /**
     * Replaced by a new UpdateDialog each time the update check finds a newer version, rather than
     * reused.
     */
    var versionDialog: UpdateDialog? = null
    /**
     * Created on first tap and then kept, so later taps show the same instance with a freshly set
     * listener.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    var unRegistAccountDialog: UnRegistAccountDialog? = null
    /**
     * Second unregister step, built with argument 1 where the first uses 0, and reached only from
     * the first dialog's agree callback.
     */
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null

    //处理逻辑使用
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by the delete and unregister flows. It first clears every pending callback and
     * message on mHandler, so if a confirmation was given twice, the first run removes the second
     * posting and the reset happens once. It then zeroes the permission value, blanks city_manager
     * and stores the agreement as not accepted before popping activities.
     */
    val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        SpUtils.setLong("permission", 0L)
        SpUtils.set("city_manager", "")
        AgreementUtils.saveAgreement(false)
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    /**
     * Kept so onDestroy can cancel a check still in flight; a new tap overwrites it without
     * cancelling the previous job.
     */
    var updateCheckJob: Job? = null
    private var manufacturer: String? = null
    /**
     * Each pause of this screen writes true under both isFirst and isFirst1.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
    }
    override fun initView(savedInstanceState: Bundle?) {

        //注册eventBus
        EventBus.getDefault().register(this)

        manufacturer=DeviceUtils.getManufacturer()

        //标题栏
        ScreenUtils.setPaddingSmart(this, fsazz_kzvpbkv_xjltq)

        ujx_vvkuwih_awmq_moufnkb.setOnClickListener {
            finish()
        }

        //信息流
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            // Shown only when exeTaskEventResultBoolen(null, 5) returns true; otherwise GONE, so
            // the row takes no layout space.
            ifm_mgtlok_pjogevb_byeav.visibility=View.VISIBLE
        } else {
            ifm_mgtlok_pjogevb_byeav.visibility=View.GONE
        }

        loadNative(apmqu_eylfg_rnixr)


        // The switch starts from the stored push flag, and each click flips isSelected and writes
        // it back, keeping the view and UserConfig equal. The toggle runs right after loadInter
        // returns, not inside its empty callback.
        tggds_bcxwhvb_slqgxm_btksli.isSelected = UserConfig.getInstance().push
        tggds_bcxwhvb_slqgxm_btksli.click {
            loadInter {}
            tggds_bcxwhvb_slqgxm_btksli.isSelected = !tggds_bcxwhvb_slqgxm_btksli.isSelected
            UserConfig.getInstance().push = tggds_bcxwhvb_slqgxm_btksli.isSelected
        }





        //隐私协议
        ztdul_vtwbtcf_ubrctlb.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The analytics event is logged on every tap before loadInter is called.
                MobclickAgent.onEvent(this@SettingsActivity,"ysxy")
                loadInter {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "privacy_agreement", "隐私协议"
                    )
                }
            }
        })

        // Assigning rather than or-ing makes UNDERLINE_TEXT_FLAG the only paint flag, clearing any
        // flags the TextView already had.
        tcg_txfe_bypo.paint.flags=Paint.UNDERLINE_TEXT_FLAG
          //备案
        tcg_txfe_bypo.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // Unlike the agreement rows, this passes a full address plus an extra argument
                    // 1 to showWeb1 instead of a config key.
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 1
                    )
                }
            }
        })


        //关于
        yyvx_iuapma_vives.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    startActivity<AboutActivity>()
                }
            }
        })

        //信息流隐私弹窗
        ifm_mgtlok_pjogevb_byeav.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    startActivity<PrivacyDetailActivity>()
                }
            }
        })


        nuijn_uzdandd_earl_soxrzpk.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // appSource, channel and configKey together select which remote config entry
                    // the update request returns.
                    val appUpdateBean = AppUpdateBean()
                    appUpdateBean.appSource = "kkkc"
                    appUpdateBean.channelName = ChannelUtils.getChannel(this@SettingsActivity)
                    appUpdateBean.configKey = "version_message_info"
                    // The coroutine runs on the main dispatcher, so the toasts and dialog below
                    // are shown on the main thread.
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        // Any exception from the request ends the coroutine with the same
                        // latest-version toast an up-to-date result gets.
                        val result = try {
                            RetrofitServiceManager(2).getService().getUpdate(appUpdateBean)
                        } catch (e: Exception) {
                            ToastUtil.showShort("您已是最新版本")
                            return@launch
                        }
                        try {
                            // Checks run in order: code 200, non-null data, non-empty configValue,
                            // JSON parse, then status 1. Example: code 200 with valid JSON but
                            // status 0 parses and then shows the toast. Malformed JSON throws
                            // before status is read and also ends in the toast via the catch
                            // below.
                            if (result.code != 200) {
                                ToastUtil.showShort("您已是最新版本")
                                return@launch
                            }
                            if (result.data == null) {
                                ToastUtil.showShort("您已是最新版本")
                                return@launch
                            }
                            if (result.data?.configValue.isNullOrEmpty()) {
                                ToastUtil.showShort("您已是最新版本")
                                return@launch
                            }
                            val gson = Gson()
                            val versionInfo = gson.fromJson(
                                result.data!!.configValue,
                                VersionInfo::class.java
                            )
                            if (result.data?.status != 1) {
                                ToastUtil.showShort("您已是最新版本")
                                return@launch
                            }
                            // A null parse result or missing versionId returns without any toast.
                            if (versionInfo == null || versionInfo.versionId == null) return@launch
                            //判断版本是否需要更新
                            val isUpdata = VersionUtils.isUpdata(
                                AppInfo.getAppVersionName(),
                                versionInfo.versionId!!
                            )
                            if (isUpdata) {
                                // If versionBody, downloadUrl or mustUpdate is null, the !! throws
                                // and the catch below shows the latest-version toast instead of a
                                // dialog.
                                versionDialog = UpdateDialog(
                                    this@SettingsActivity,
                                    versionInfo.versionId!!,
                                    versionInfo.versionBody!!,
                                    versionInfo.downloadUrl!!,
                                    versionInfo.mustUpdate!!
                                )
                                versionDialog!!.show()
                            } else {
                                ToastUtil.showShort("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            ToastUtil.showShort("您已是最新版本")
                        }
                    }
                }
            }
        })

        // Opens the same AboutActivity as yyvx_iuapma_vives.
        tjd_wjqrwby_zrcx_nbyk.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    startActivity<AboutActivity>()
                }
            }
        })

        efqh_tfsc_xrss.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"yhxy")
                loadInter {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "user_agreement", "用户协议"
                    )
                }
            }
        }, 1L)
        //第三方列表
        jcanq_difnyio_ofhiau_eknrbqc.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "sdk_list_agreement", "第三方SDK列表"
                    )
                }
            }
        })
        //个人信息收集清单
        nunz_fsgwcey_dddk.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "detailed_list_agreement", "收集个人信息明示清单"
                    )
                }
            }
        })
        // The unregister row is hidden when the channel name starts with the prefix in this line.
        xfdyl_pwms_vrnqn_dujcmty.visibility=if (ChannelUtils.getChannel(this).startsWith("vivo")) View.GONE else View.VISIBLE
        xfdyl_pwms_vrnqn_dujcmty.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // The first dialog only leads on to showUnRegistAccountTwo; the toast and
                    // delayed reset come from the second confirmation.
                    if (unRegistAccountDialog == null) unRegistAccountDialog =
                        UnRegistAccountDialog(this@SettingsActivity, 0)
                    unRegistAccountDialog!!.apply {
                        setSureListen(object : UnRegistAccountDialog.OnClickListen {
                            override fun onClickAgree() {
                                showUnRegistAccountTwo()
                            }
                        })
                    }.show()
                }
            }
        })
        //销毁账号
        dgl_vsql_qpnqe_fyfgh.doubleClick(object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // Confirming posts mGoUnlockTask after 3000 ms, matching the three seconds
                    // announced in the toast.
                    if (deleteUserDialog == null) deleteUserDialog = DeleteUserDialog(this@SettingsActivity)
                    deleteUserDialog!!.apply {
                        setSureListen(object : DeleteUserDialog.OnClickListen {
                            override fun onClickSure() {
                                Toast.makeText(
                                    this@SettingsActivity,
                                    "已撤销协议，3s后将自动退出应用",
                                    Toast.LENGTH_SHORT
                                ).show()
                                mHandler.postDelayed(
                                    mGoUnlockTask,
                                    3000
                                )
                            }
                        })
                    }.show()
                }
            }
        })
    }

    override fun initData() {
    }


    /**
     * Supplies the layout whose synthetic view ids initView references.
     */
    override fun setLayoutId(): Int {
        return R.layout.ktjh_tagr
    }


    /**
     * Builds the second dialog lazily and re-sets its listener on each call. Agreeing posts the
     * reset again each time, and mGoUnlockTask's own removeCallbacksAndMessages drops the extra
     * postings when the first one runs.
     */
    fun showUnRegistAccountTwo() {
        if (null == unRegistAccountDialogTwo) unRegistAccountDialogTwo = UnRegistAccountDialog(this, 1)
        this.unRegistAccountDialogTwo!!.apply {
            setSureListen(object : UnRegistAccountDialog.OnClickListen {
                override fun onClickAgree() {
                    Toast.makeText(
                        this@SettingsActivity,
                        "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT
                    ).show()
                    mHandler.postDelayed(mGoUnlockTask, 3000)
                }
            })
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending mGoUnlockTask is left to run, so leaving this screen within the 3000 ms delay
        // still resets and exits as announced.

        //解绑
        EventBus.getDefault().unregister(this)

        // Cancels the update-check coroutine if it is still running.
        updateCheckJob?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent){
    }
}
