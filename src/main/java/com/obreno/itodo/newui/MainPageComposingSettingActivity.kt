/*
 * A settings screen for main-page layout options. Each switch row is first set from its stored
 * SharedPreferencesManager value. On every click it writes the switch's checked state back, so the
 * preference changes at once with no save step. Two rows open further settings screens through
 * JumpUtils. The custom quadrant-title screen opens only for VIP users; other users see a tips
 * dialog instead.
 */
package com.obreno.itodo.newui

import android.os.Bundle
import com.obreno.itodo.R
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.utils.JumpUtils
import com.obreno.library.base.BaseActivity
import com.obreno.library.vip.VipManager
import kotlinx.android.synthetic.main.activity_main_page_composing_setting.*

class MainPageComposingSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_page_composing_setting)
        initViews()
    }

    fun initViews() {
        main_page_sort.switchButton.isChecked = SharedPreferencesManager.getSettingMainPageTimeAxisFirst()
        // The value stored is whatever isChecked reports at the moment the click listener runs.
        main_page_sort.switchButton.setOnClickListener {
            SharedPreferencesManager.setSettingMainPageTimeAxisFirst(main_page_sort.switchButton.isChecked)
        }
        four_quadrant_sort.setOnClickListener {
            JumpUtils.jumpToSettingFourQuadrantSortActivity(this)
        }
        time_axis_sort.switchButton.isChecked = SharedPreferencesManager.getSettingTimeAxisSort()
        time_axis_sort.switchButton.setOnClickListener {
            SharedPreferencesManager.setSettingTimeAxisSort(time_axis_sort.switchButton.isChecked)
        }
        four_quadrant_title_setting.setOnClickListener{
            // Membership is checked on each tap, so the gate follows the user's current VIP
            // status.
            if (VipManager.isVip()){
                JumpUtils.jumpToSettingFourQuadrantTitleActivity(this)
            }else{
                VipManager.showVipTipsDialog(this,"自定义四象限标题需要开通会员。")
            }
        }
        multi_dimension_index_setting.switchButton.isChecked = SharedPreferencesManager.getSettingMultiDimensionIndex()
        multi_dimension_index_setting.switchButton.setOnClickListener {
            SharedPreferencesManager.setSettingMultiDimensionIndex(multi_dimension_index_setting.switchButton.isChecked)
        }
    }

}
