/*
 * Shows a two-pane picker: a left list of navigation entries passed in as JSON, and a fragment
 * that lists the categories loaded for the selected entry. initLeftSelect parses the intent extra
 * once, fills the left list and asks the presenter to load the starting entry. Taps on the left
 * list repeat that load for the tapped position. Results come back through onSelect, which adds
 * the fragment on the first non-empty result and pushes the categories and positions into it, or
 * through showError.
 */
package com.valtetor.dm78.ui.classify.view.activity

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.ClassifyInfoSelectLocalBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.classify.presenter.ClassifyInfoPresenter
import com.valtetor.dm78.ui.classify.view.fragment.ClassifyInfoSelectFragment
import com.valtetor.dm78.ui.classify.view.select.ClassifySelectContract
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ClassifyInfoChooseLayout
import kotlinx.android.synthetic.main.activity_classifiy_info_select.*

class ClassifiyInfoSelectActivity : TitleBarActivity(), ClassifySelectContract.ClassifySelectView, ClassifyInfoChooseLayout.OnLeftSelectLayoutClickListener {

    /**
     * Fragment是否已添加
     */
    private var fragmentAdded = false

    // Index into navBeans of the entry whose categories are shown; it is taken from the intent and
    // then updated by left-list taps.
    private var dataRegionPos = 0

    // Read from the intent's zhuanquPosition and only forwarded to the fragment, which uses it as
    // its initial scroll position.
    private var zoneSelectedPos = 0

    private var navBeans: List<InfoEntity2.DataBean.NavBean>? = null

    private var presenter: ClassifyInfoPresenter? = null

    private lateinit var  curFragment: ClassifyInfoSelectFragment

    override fun initContent() {
        inclu_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white_title))
        getTitleText()?.text = resources.getString(R.string.play_select)
        // The fragment must exist before initLeftSelect runs, because that may start a load whose
        // result reaches onSelect and touches curFragment.
        curFragment = ClassifyInfoSelectFragment()
        presenter = ClassifyInfoPresenter(this)
        initLeftSelect()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_classifiy_info_select, null)
    }

    override fun getPageName(): String {
        return resources.getString(R.string.class_info_select_page_name)
    }

    private fun initLeftSelect(){
        // With no extra, Gson returns null, so both positions fall back to 0 and navBeans stays
        // null, leaving the left list empty and nothing loaded.
        val bean = Gson().fromJson(intent.getStringExtra("CLASSIFY_INFO_SELECT"), ClassifyInfoSelectLocalBean::class.java)
        this.dataRegionPos = bean?.dataRegionPos ?: 0
        this.zoneSelectedPos = bean?.zhuanquPosition ?: 0
        this.navBeans = bean?.navBeans
        navBeans?.let{
            val data = mutableListOf<String>()
            for (i in 0 until it.size)
                data.add(it[i].name)
            left_select_layout.setData(data)
            left_select_layout.setSelectedPos(dataRegionPos)
            left_select_layout.setOnLeftSelectLayoutClickListener(this)
            // Guards a stale position: with three entries and dataRegionPos 5, the names are shown
            // but no load starts.
            if (dataRegionPos < it.size) {
                val curBean = it[dataRegionPos]
                presenter?.loadClassifyInfo(curBean.id, false)
            }
        }
    }

    override fun OnLeftSelectItemClick(position: Int) {
        navBeans?.let{
            // The position is stored before loading so that the next onSelect passes the tapped
            // index on to the fragment.
            this.dataRegionPos = position
            val curBean = it[position]
            presenter?.loadClassifyInfo(curBean.id, false)
        }
    }

    override fun onSelect(data: ClassifyInfoSelectBean?, before: Boolean) {
        if (data != null && data.data != null) {
            dismissLoading()
            val curData = data.data
            curData.category.let{
                // An empty category list clears the fragment's adapter and shows a toast; before
                // the fragment's initView has run its adapter is null, so the clear does nothing.
                if (it.isEmpty()){
                    curFragment.clearData()
                    ToastUtil.showShortToast(resources.getString(R.string.no_data))
                }else{
                    // The fragment is added once, on the first non-empty result; later results
                    // only refresh it.
                    if (!fragmentAdded) {
                        supportFragmentManager.beginTransaction().add(R.id.fl_content, curFragment).commit()
                        fragmentAdded = true
                    }
                    // Positions shift names here: the fragment's regionPos receives dataRegionPos,
                    // and its dataRegionPos receives zoneSelectedPos.
                    navBeans?.let{ beans ->
                        curFragment.updateData(it, dataRegionPos, zoneSelectedPos, beans)
                    }
                }
            }
        }
    }

    // Shows the presenter's message and ends the loading state.
    override fun showError(errMsg: String?) {
        ToastUtil.showShortToast(errMsg)
        dismissLoading()
    }
}
