/*
 * Lists the categories handed over by the hosting activity and opens detail screens from them.
 * updateData stores the categories, positions and navigation entries, and refreshes the adapter if
 * it exists. initView builds the adapter and reapplies the stored categories, so data given before
 * the view is created is kept. A whole-row tap opens an assemble detail screen for the tapped
 * item. A tap on the tv_go_region child goes through WeakItemClickListener, which sends a series
 * list built from the categories to the info detail screen.
 */
package com.valtetor.dm78.ui.classify.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.classify.view.adapter.ClassifyInfoSelectAdapter
import com.valtetor.dm78.ui.classify.view.adapter.ClassifySeriesAdapter
import com.valtetor.dm78.ui.info.view.activity.ActivityInfoDetail
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.frag_classify_info_select.*
import java.lang.ref.WeakReference

class ClassifyInfoSelectFragment : BaseFragment() {

    /**
     * Set in initView and cleared in onDestroy; it is the reference WeakItemClickListener is built
     * from.
     */
    private var weakSelf: WeakReference<ClassifyInfoSelectFragment>? = null
    private var adapter: ClassifyInfoSelectAdapter? = null
    private var categories: List<ClassifyInfoSelectBean.DataBean.CategoryBean>? = null
    /**
     * Receives the activity's dataRegionPos and is forwarded to both detail screens.
     */
    private var regionPos: Int = 0
    /**
     * Receives the activity's zoneSelectedPos; it is used as the initial scroll position and
     * passed to the assemble detail screen.
     */
    private var dataRegionPos: Int = 0
    private var navBeans: List<InfoEntity2.DataBean.NavBean>? = null

    /**
     * Copies id, name, cover and zq_id from each stored category into a new SeriesCateBean,
     * keeping the order; it returns an empty list when no categories have been set.
     */
    private fun buildSeriesList(): List<InfoEntity2.DataBean.SeriesCateBean> {
        val curList = categories
        val list = mutableListOf<InfoEntity2.DataBean.SeriesCateBean>()
        val size = curList?.size ?: 0
        if (curList != null) {
            for (i in 0 until size) {
                val bean = curList[i]
                val seriesCateBean = InfoEntity2.DataBean.SeriesCateBean()
                seriesCateBean.id = bean.id
                seriesCateBean.name = bean.name
                seriesCateBean.cover = bean.cover
                seriesCateBean.zq_id = bean.zq_id
                list.add(seriesCateBean)
            }
        }
        return list
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_classify_info_select, container, false)
    }

    /**
     * Before initView the adapter is null, so this does nothing and any stored categories are
     * kept.
     */
    fun clearData() {
        adapter?.setNewData(null)
    }

    /**
     * May be called before initView: the values are kept, and the adapter refresh is skipped until
     * initView applies them.
     */
    fun updateData(zq_list: List<ClassifyInfoSelectBean.DataBean.CategoryBean>, regionPos: Int, dataRegionPos: Int, navBeanList: List<InfoEntity2.DataBean.NavBean>) {
        this.categories = zq_list
        this.regionPos = regionPos
        this.dataRegionPos = dataRegionPos
        this.navBeans = navBeanList
        adapter?.setNewData(categories)
    }

    override fun initView() {
        adapter = ClassifyInfoSelectAdapter()
        adapter?.setOnItemRecyClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val list = (adapter as ClassifySeriesAdapter).data
            val zqListBean = list[position]
            zqListBean?.let {
                DIntent.showAssembleDetailActivity(context, zqListBean.id, regionPos, dataRegionPos, navBeans)
            }
        })
        recy_content.layoutManager = LinearLayoutManager(context)
        recy_content.adapter = adapter
        // Reapplies categories stored by an earlier updateData call.
        adapter?.setNewData(categories)
        recy_content.scrollToPosition(dataRegionPos)
        weakSelf = WeakReference(this)
        if (weakSelf != null) {
            recy_content.addOnItemTouchListener(WeakItemClickListener(weakSelf!!))
        }
    }

    /**
     * Resolves the weak reference once, at construction, and keeps the result in fragment. A tap
     * on tv_go_region opens info detail with the tapped position, then asks AppActivityManager to
     * finish ActivityInfoDetail.
     */
    class WeakItemClickListener(ref: WeakReference<ClassifyInfoSelectFragment>) : OnItemChildClickListener() {

        private val fragment: ClassifyInfoSelectFragment? = ref.get()

        override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id == R.id.tv_go_region) {
                if (fragment != null) {
                    DIntent.goInfoDetail(fragment.context, fragment.regionPos, position, fragment.navBeans, fragment.buildSeriesList())
                    AppActivityManager.getAppManager().finishActivity(ActivityInfoDetail::class.java)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the weak reference when the fragment is destroyed; the listener still holds the
        // fragment it resolved at construction.
        if (weakSelf != null) {
            weakSelf!!.clear()
            weakSelf = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
