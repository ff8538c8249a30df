/*
 * Supplies the adapter library's load-more footer: getRootView inflates one layout, and each state
 * getter returns a child of that layout from the holder, which the base class shows for loading,
 * complete, end or failure.
 */
package com.widget.adapter.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.transmit.kuaikuai.R

class LoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.xtafcn_krip_prkdxh)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.aig_bavqi_fkqzg_foztwy)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.usmj_ysxcg_iciaf_mdog)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.eopk_tztpq_tphdwqk)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.fho_epei_jxrcszf_fnhv)
    }
}
