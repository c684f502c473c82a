/*
 * Builds a two-level category tree from one flat list and keeps each top-level category's child
 * list for lookup by position. loadClassifies must succeed before getClassifyBeans is called,
 * because that method indexes the lists loadClassifies fills.
 */
package com.melvavel.freshapp.presenter

import android.util.Log
import app.shop.contract.ClassifyContract
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.model.CatoaryModel

class CatoaryPresenter : BaseComCartPresenter<ClassifyContract.ClassifyListModel, ClassifyContract.ClassifyListView>(),
    ClassifyContract.ClassifyListPresenter {
    private val topClassifyList = ArrayList<ClassifyBean>()
    private val classifyChildMap = HashMap<String, ArrayList<ClassifyBean>>()
    private val groupedChildLists = ArrayList<ArrayList<ClassifyBean>>()
    override fun createModel(): ClassifyContract.ClassifyListModel {
        return CatoaryModel()
    }

    override fun loadClassifies() {
        val dealResult = mModel?.fetchClassifies()?.dealResult(mView, false, {
            // Null data returns before the clears, so the lists from an earlier load stay in
            // place.
            if (it.data == null) return@dealResult
            val data = it.data!!
            // Clearing first keeps a repeated load from appending duplicates.
            topClassifyList.clear()
            classifyChildMap.clear()
            groupedChildLists.clear()
            for (classifyBean in data) {
                // Only entries whose parentId is "0" are top-level, and their order follows the
                // response.
                if (classifyBean.parentId == "0") topClassifyList.add(classifyBean)
            }
            for (bean1 in topClassifyList) {
                // every top-level category starts its child list with an "all" entry
                val list = ArrayList<ClassifyBean>()
                val defaultBean = ClassifyBean()
                defaultBean.classifyName="全部"
                defaultBean.id=bean1.id
                list.add(defaultBean)
                // Children are matched by direct parentId only, so deeper levels are not attached
                // here. For example, A(id 1, parent "0"), B(id 2, parent "1") and C(id 3, parent
                // "0") give the lists [all(1), B] and [all(3)].
                for (bean2 in data) {
                    if (bean1.id == bean2.parentId) {
                        list.add(bean2)
                    }
                }
                bean1!!.classifyBeanList = list
                classifyChildMap[bean1.id.toString()] = list
                // Lists are added in the same order as topClassifyList, so an index in the
                // top-level list selects its child list.
                groupedChildLists.add(list)
            }
            mView?.showClassifies(topClassifyList)
        })
        addDisposable(dealResult)
    }

    /**
     * position must be within the top-level list from the last successful load; otherwise the
     * lookup throws IndexOutOfBoundsException.
     */
    override fun getClassifyBeans(position: Int): ArrayList<ClassifyBean>? {
        Log.d("TAG", "getChildClassList: " + groupedChildLists[position])
        return groupedChildLists[position]
    }
}
