/*
 * Builds the main screen: a two-tab bar (home and mine) linked to a pager holding one fragment per
 * tab. setupTabs runs first and adds the icon tabs, then setupPager attaches the fragments and
 * binds the tab bar to the pager. Swiping is switched off, so pages change only through the tabs.
 * After that, init starts the user refresh, switch loading and version check.
 */
package com.zenveza.calculate.qsix.activity

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.FragmentAdapter
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.base.BaseFragment
import com.zenveza.calculate.qsix.fragment.HomeFragment
import com.zenveza.calculate.qsix.loginAndVip.ui.MineFragment
import com.zenveza.calculate.qsix.util.CheckVersionUtils
import com.zenveza.calculate.qsix.util.SwitchManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {

    // All tabs share one builder. Each call overwrites its drawables and text before build, so
    // each tab must be built before the next call changes them.
    private fun createTabItem(
        builder: QMUITabBuilder,
        normalDrawableRes: Int,
        selectedDrawableRes: Int,
        title: String
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalDrawableRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedDrawableRes))
        builder.setText(title)
        return builder.build(this)
    }

    private fun setupPager() {
        val fragments = ArrayList<BaseFragment>()
        fragments.add(HomeFragment())
        fragments.add(MineFragment())
        pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // With the limit equal to the page count, both fragments are kept alive instead of being
        // recreated when the user switches tabs.
        pager.offscreenPageLimit = fragments.size
        // Passing false keeps the tabs added in setupTabs instead of taking titles from the
        // adapter.
        tabs.setupWithViewPager(pager, false)
    }

    private fun setupTabs() {
        pager.setSwipeable(false)
        // The 10 dp icon size is converted to pixels for this screen's density.
        val iconSize: Int = QMUIDisplayHelper.dp2px(this, 10)
        val builder = tabs.tabBuilder()
        builder.setSelectedIconScale(1.0F)
        builder.setNormalIconSizeInfo(iconSize, iconSize)
        builder.setColor(Color.parseColor("#AEAEAE"), Color.parseColor("#498CFF"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)
        tabs.addTab(
            createTabItem(
                builder,
                R.mipmap.icon_home,
                R.mipmap.icon_home_selected,
                "首页"
            )
        )
        tabs.addTab(
            createTabItem(
                builder,
                R.mipmap.icon_mine,
                R.mipmap.icon_mine_selected,
                "我的"
            )
        )
        // Applies the tabs added above to the tab bar.
        tabs.notifyDataChanged()
    }

    override fun init() {
        overridePendingTransition(R.anim.activity_open_from_right, R.anim.activity_open_to_left)
        setupTabs()
        setupPager()

        // These start only after the tabs and pager are set up.
        UserManager.getInstance().refresh()
        SwitchManager.loadSwitchData()
        CheckVersionUtils.checkAppVersion()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
}
