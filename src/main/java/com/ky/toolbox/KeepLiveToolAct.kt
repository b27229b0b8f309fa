/*
 * Shows installed apps whose stored records match device packages under com.xyd. or com.ky. and
 * lets the user toggle each one's isKeepLive flag. initData reloads every DbApps row from
 * ObjectBox, resets and re-derives isInstalled plus name and version fields from the installed
 * package list, writes all rows back, and one second later fills dataList with the installed ones
 * for the adapter. Because dataList holds the same objects as list, switch changes edit those
 * records in memory, and they are saved only when the title bar back or the system back runs the
 * shared click handler.
 */
package com.ky.toolbox

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ky.toolbox.base.BaseAct
import com.ky.toolbox.databinding.ActKeepLiveToolBinding
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.DbApps_
import com.ky.toolbox.db.ObjectBox
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton
import io.objectbox.query.QueryBuilder

class KeepLiveToolAct : BaseAct<ActKeepLiveToolBinding>(R.layout.act_keep_live_tool) {

    private var list = mutableListOf<DbApps>()
    private val dataList = mutableListOf<DbApps>()
    private var adapter: BaseQuickAdapter<DbApps, QuickViewHolder>? = null
    val appList = mutableListOf<String>(
        "com.xyd.consume",
        "com.ky.consume",
        "com.ky.transfer",
        "com.ky.atm",
        "com.ky.charge",
        "com.ky.sale",
    )

    override fun initData() {
        bindingView.llStateful.showLoading()

//        获取表中所有数据
        list = ObjectBox.store.boxFor(DbApps::class.java).query().build().use { it.find() }
        // Resetting every row first means an app removed since the last visit ends with
        // isInstalled false after the matching loop.
        for (item in list) item.isInstalled = false

        /*获取手机中已安装的 com.xyd. / com.ky. 开头的APP*/
        for (item in AppUtils.getAppsInfo()
            .filter { it.packageName.startsWith("com.xyd.") || it.packageName.startsWith("com.ky.") }) {
            /*根据APP包名更新列表中的应用信息*/
            for (info in list) {
                // Records match only by exact package name; a match takes the device's display
                // name, versionName and versionCode as a string.
                if (item.packageName == info.packageName) {
                    info.isInstalled = true
                    info.appName = item.name
                    info.softwareVersion = item.versionName
                    info.appVerCode = item.versionCode.toString()
                }
            }
        }

        // All rows, installed or not, are written in one transaction so the refreshed flags and
        // versions persist.
        ObjectBox.store.runInTx {
            ObjectBox.store.boxFor(DbApps::class.java).put(list)
        }

        // The list appears after a fixed 1000 ms delay; until then the loading state stays up and
        // dataList is empty.
        baseHandler.postDelayed(
            {
                dataList.addAll(list.filter { it.isInstalled })
                adapter?.submitList(dataList)
                bindingView.llStateful.showContent()
            },
            1000
        )
    }

    override fun initListener() {
        bindingView.titleBar.llBack.setOnClickListener {
            ObjectBox.store.runInTx {
                // dataList holds the very objects the switches changed, so this write stores the
                // isKeepLive choices before finishing.
                ObjectBox.store.boxFor(DbApps::class.java).put(dataList)
            }
            finish()
        }

    }

    // The system back saves the switches as the title bar's back does.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        bindingView.titleBar.llBack.performClick()
    }

    override fun initAdapter() {
        super.initAdapter()
        adapter = object : BaseQuickAdapter<DbApps, QuickViewHolder>(dataList) {
            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DbApps?) {
                holder.setText(
                    R.id.tv_name,
                    item?.appName ?: ""
                )
                holder.setText(
                    R.id.tv_ver,
                    "V${item?.softwareVersion ?: ""}_${item?.appVerCode ?: ""}"
                )
                // The previous row's listener is dropped first, so setting the state writes to no other row.
                holder.getView<SwitchButton>(R.id.switch_btn).setOnCheckedChangeListener(null)
                // When item is null the switch is shown as on.
                holder.getView<SwitchButton>(R.id.switch_btn)
                    .isChecked = item?.isKeepLive ?: true

                holder.getView<SwitchButton>(R.id.switch_btn)
                    .setOnCheckedChangeListener { button, isChecked ->
                        holder.getView<SwitchButton>(R.id.switch_btn).isChecked = isChecked
                        // Only the in-memory record changes here; it reaches the database when
                        // back is pressed.
                        dataList[position].isKeepLive = isChecked
                    }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_keep_live_tool, parent)
            }
        }.apply {
            animationEnable = true
            setItemAnimation(BaseQuickAdapter.AnimationType.ScaleIn)
        }

        bindingView.rv.run {
            layoutManager = LinearLayoutManager(me)
            adapter = this@KeepLiveToolAct.adapter
        }
    }

    private fun addData(packageName: String) {
        // Matching ignores case and findFirst takes one record; when none matches, bean stays null
        // and nothing is added to list.
        val query = ObjectBox.store.boxFor(DbApps::class.java).query()
            .equal(
                DbApps_.packageName,
                packageName,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )
            .build()
        val bean = query.findFirst()
        // The query is closed right after findFirst because it is not reused.
        query.close()

        bean?.isInstalled = true
        bean?.let { list.add(it) }

        ObjectBox.store.runInTx {
            ObjectBox.store.boxFor(DbApps::class.java).put(bean)
        }

    }
}
