/*
 * Lists downloadable apps fetched from the server, downloads a chosen APK into a DownloadApp
 * folder under the external cache directory and hands it to the system installer. initData shows
 * the folder's current size on the clear button and starts requestData, whose result fills the
 * shared list that the adapter built in initAdapter displays. Each row's button calls downloadApp
 * with its position, which reads that same list, checks the target path with isInsideDir, shows
 * progress on the button and ends in installApp. The clear button empties the folder and re-reads
 * its size two seconds later.
 */
package com.ky.toolbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ky.toolbox.base.BaseAct
import com.ky.toolbox.databinding.ActAppCenterBinding
import com.ky.toolbox.db.DbApps
import com.rxjava.rxlife.lifeOnMain
import com.xuexiang.xui.widget.button.roundbutton.RoundButton
import com.yf.common.http.MyObserver
import com.yf.common.http.ResponseBean
import com.yf.common.http.UrlPath
import java.io.File
import rxHttp.RxHttp

class AppCenterAct : BaseAct<ActAppCenterBinding>(R.layout.act_app_center) {

    /**
     * Filled only by requestData; downloadApp indexes it by row position, so its order must match
     * what the adapter shows.
     */
    private val list = mutableListOf<DbApps>()

    private var adapter: BaseQuickAdapter<DbApps, QuickViewHolder>? = null


    override fun initData() {

        bindingView.btnClear.setChangeAlphaWhenPress(true)
        // The size is read once here and refreshed only after a clear, so later downloads are not
        // reflected in the label until then.
        bindingView.btnClear.setText("清理存储(${FileUtils.getSize("${me.externalCacheDir?.absolutePath}/DownloadApp/")})")

        requestData()
    }

    override fun initListener() {

        bindingView.titleBar.llBack.setOnClickListener {
            finish()
        }

        bindingView.btnClear.setOnClickListener {
            bindingView.btnClear.isEnabled = false
            bindingView.btnClear.setText("清理中...")
            FileUtils.deleteAllInDir("${me.externalCacheDir?.absolutePath}/DownloadApp/")
            // The size is re-read only after a fixed 2000 ms delay, and the button is re-enabled
            // only then, so taps are blocked for the whole wait.
            baseHandler.postDelayed({
                bindingView.btnClear.setText("清理存储(${FileUtils.getSize("${me.externalCacheDir?.absolutePath}/DownloadApp/")})")
                bindingView.btnClear.isEnabled = true
            }, 2000)
        }
    }

    override fun initAdapter() {
        super.initAdapter()

        adapter = object : BaseQuickAdapter<DbApps, QuickViewHolder>(list) {
            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DbApps?) {

                holder.setText(
                    R.id.tv_name, item?.itemName ?: ""
                )
                holder.setText(
                    R.id.tv_ver, "Ver${item?.softwareVersion}"
                )

                holder.getView<RoundButton>(R.id.btn).setOnClickListener {

                    // Disabling first stops a second tap from starting another download to the
                    // same file; downloadApp re-enables the button on the rejected-path, success
                    // and failure outcomes.
                    holder.setEnabled(R.id.btn, false)
                    downloadApp(position, holder.getView(R.id.btn))
                }
            }

            override fun onCreateViewHolder(
                context: Context, parent: ViewGroup, viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_app_center, parent)
            }
        }.apply {
            animationEnable = true
            setItemAnimation(BaseQuickAdapter.AnimationType.ScaleIn)
        }

        bindingView.rv.run {
            layoutManager = LinearLayoutManager(me)
            adapter = this@AppCenterAct.adapter
        }
    }


    private fun requestData() {
        bindingView.llStateful.showLoading()
        // The JSON post result is delivered on the main thread and bound to this activity's
        // lifecycle, so the callbacks below can touch views directly.
        RxHttp.postJson(UrlPath.infoConfupdateQueryByList).toObservableResultByResp<List<DbApps>>()
            .lifeOnMain(this).subscribe(object : MyObserver<ResponseBean<List<DbApps>>>() {

                override fun onSuccess(data: ResponseBean<List<DbApps>>) {
                    // Clearing first makes a retry replace rather than append; a null data field
                    // is handled like an empty list and shows the empty state.
                    list.clear()
                    data.data?.let { list.addAll(it) }
                    if (list.isEmpty()) bindingView.llStateful.showEmpty()
                    else {
                        adapter?.submitList(list)
                        bindingView.llStateful.showContent()
                    }
                }

                override fun onFail(msg: String?) {
                    // The retry action calls requestData again, which shows the loading state
                    // before the new request.
                    bindingView.llStateful.showError(msg, "点击重试") { requestData() }
                }
            })
    }


    private fun downloadApp(pos: Int, btn: RoundButton) {
        val downloadDir = "${me.externalCacheDir?.absolutePath}/DownloadApp/"
        // The file name comes straight from the server's itemName, so the resulting path is
        // checked before anything is written.
        val downloadPath = "$downloadDir${list[pos].itemName}.apk"
        // For example, an itemName of "../x" gives "<cache>/DownloadApp/../x.apk", which resolves
        // to "<cache>/x.apk"; its parent "<cache>" never equals the folder, so the row shows
        // failure and no request is made.
        if (!isInsideDir(downloadDir, downloadPath)) {
            btn.text = "失败"
            btn.isEnabled = true
            return
        }
        RxHttp.get(list[pos].softwareUrl)
            .toDownloadObservable(downloadPath)
            .onMainProgress { btn.text = "${it.progress}%" }.lifeOnMain(this)
            .subscribe(object : MyObserver<String>() {
                override fun onSuccess(data: String) {
                    // An empty result path is shown as failure instead of being passed to the
                    // installer.
                    if (data.isEmpty()) btn.text = "失败"
                    else {
                        btn.setText("安装中")
                        installApp(data)
                    }
                    btn.isEnabled = true
                }

                override fun onFail(msg: String?) {
                    btn.isEnabled = true
                    btn.setText("重试")
                }
            })
    }

    private fun isInsideDir(dir: String, path: String): Boolean {
        // Canonical forms resolve ".." segments and symbolic links, so both sides are compared as
        // real locations; canonicalFile can throw IOException.
        val base = File(dir).canonicalFile
        var current: File? = File(path).canonicalFile.parentFile
        // Starting from the file's parent and walking up to the root returns true only if some
        // ancestor is exactly the base folder; a path equal to the folder itself has the folder's
        // parent as its start and fails.
        while (current != null) {
            if (current == base) return true
            current = current.parentFile
        }
        return false
    }

    internal fun installApp(path: String) {
        val file = File(path)
        val install: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install = Intent(Intent.ACTION_INSTALL_PACKAGE)
            install.setData(FileProvider.getUriForFile(me, "com.ky.toolbox.fileprovider", file))
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            // Older versions take a plain file URI with the APK MIME type; only this branch sets
            // NEW_TASK.
            install = Intent(Intent.ACTION_VIEW)
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            install.setDataAndType(
                Uri.fromFile(file), "application/vnd.android.package-archive"
            )
        }
        startActivity(install)
    }
}
