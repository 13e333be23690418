package com.obreno.itodo.newui

import android.os.Bundle

import com.obreno.itodo.R
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.widget.SettingItemView

class ToDoEditSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_edit_setting)
        initViews()
    }

    /**
     * Each switch is looked up again by id inside its listener, and its isChecked value at the
     * time the click is handled is what gets saved.
     */
    fun initViews() {
        // This sets the state before the listener is attached, so the initial value is not written
        // back.
        findViewById<SettingItemView>(R.id.default_large_container).switchButton.isChecked =
            SharedPreferencesManager.getDefaultLarge()
        findViewById<SettingItemView>(R.id.default_large_container).switchButton.setOnClickListener {
            SharedPreferencesManager.setDefaultLarge(findViewById<SettingItemView>(R.id.default_large_container).switchButton.isChecked)
        }

        findViewById<SettingItemView>(R.id.default_to_edit_container).switchButton.isChecked =
            SharedPreferencesManager.getDefaultToEdit()
        findViewById<SettingItemView>(R.id.default_to_edit_container).switchButton.setOnClickListener {
            SharedPreferencesManager.setDefaultToEdit(findViewById<SettingItemView>(R.id.default_to_edit_container).switchButton.isChecked)
        }

        findViewById<SettingItemView>(R.id.default_to_add_next_container).switchButton.isChecked =
            SharedPreferencesManager.getSettingToAddNext()
        findViewById<SettingItemView>(R.id.default_to_add_next_container).switchButton.setOnClickListener {
            SharedPreferencesManager.setSettingToAddNext(
                findViewById<SettingItemView>(R.id.default_to_add_next_container).switchButton.isChecked
            )
        }

    }

}
