package com.obreno.itodo.welcome

import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.AVQuery
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.DeleteCallback
import com.avos.avoscloud.FindCallback
import com.avos.avoscloud.SaveCallback
import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.DBController
import com.obreno.itodo.utils.DataTransformUtils
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.CollectionUtils
import com.obreno.library.utils.ViewUtils

class TestLeanCloudActivity : BaseActivity() {
    var adapter: TestLeanCloudAdapter? = null
    /**
     * Running count of cloud records fetched by the current download. It also serves as the skip
     * offset for the next page, so it must be reset before each new download.
     */
    var queryedSize = 0
    /**
     * Accumulates converted items across download pages; the delete button replaces it with the
     * local database contents.
     */
    var toDoItemList: MutableList<ToDoItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_lean_cloud)
        initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    fun initViews() {
        findViewById<RecyclerView>(R.id.test_lc).layoutManager = LinearLayoutManager(this)
        adapter = TestLeanCloudAdapter(this)
        findViewById<RecyclerView>(R.id.test_lc).adapter = adapter

        // 上传 todoList
        findViewById<TextView>(R.id.upload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 构造22个测试数据
                val testData: MutableList<ToDoItem> = ArrayList()
                // The first batch uses ids 0 to 10 with start times stepping 10 seconds into the
                // past. The second uses ids 11 to 21 stepping 10 seconds into the future, so
                // titles repeat but ids do not.
                for (i in 0..10) {
                    val itemData = ToDoItem()
                    itemData.id = i.toLong()
                    itemData.title = "itemData" + i + "."
                    itemData.iu = ToDoItem.IMPORTANTANDURGENT
                    itemData.createTime = System.currentTimeMillis()
                    itemData.startTime = System.currentTimeMillis() - 1000 * 10 * i
                    itemData.userEmail = "demo.user@example.com"
                    testData.add(itemData)
                }
                var i = 0
                while (i <= 10) {
                    val itemData = ToDoItem()
                    itemData.id = (10 + i + 1).toLong()
                    itemData.title = "itemData" + i + "."
                    itemData.iu = ToDoItem.IMPORTANTANDURGENT
                    itemData.createTime = System.currentTimeMillis()
                    itemData.startTime = System.currentTimeMillis() + 1000 * 10 * i
                    itemData.userEmail = "demo.user@example.com"
                    testData.add(itemData)
                    i++
                }
                val needUploadToCloudList: MutableList<AVObject> = ArrayList()
                for (i in testData.indices) {
                    needUploadToCloudList.add(
                        DataTransformUtils.transformToDoItemToAVObject(
                            testData[i]
                        )
                    )
                }
                AVObject.saveAllInBackground(needUploadToCloudList, object : SaveCallback() {
                    override fun done(e: AVException?) {
                        // The save callback may run on a thread without a Looper, and
                        // Toast.makeText needs one, so one is prepared only when missing.
                        if (Looper.myLooper() == null) {
                            Looper.prepare()
                        }

                        if (null == e) {
                            Toast.makeText(
                                this@TestLeanCloudActivity,
                                "上传成功",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@TestLeanCloudActivity,
                                "上传失败：" + e.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            }
        })

        // 下载 todoList
        findViewById<TextView>(R.id.download).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewUtils.showLoadingView(this@TestLeanCloudActivity)

                var avQuery = AVQuery<AVObject>("ToDoItem");
                // set conditions
                avQuery.whereEqualTo("userEmail", "demo.user@example.com");
                avQuery.limit = 100
                // Resetting the counter and the list here keeps a second download from skipping
                // records or appending duplicates to the previous result.
                queryedSize = 0
                toDoItemList = ArrayList()
                doQuery(avQuery)
            }
        })

        // 删除 todoList
        findViewById<TextView>(R.id.delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewUtils.showLoadingView(this@TestLeanCloudActivity)
                toDoItemList = DBController.newInstance().queryAll()
                val needDeleteLCList = mutableListOf<AVObject>();
                for (todoItem in toDoItemList) {
                    needDeleteLCList.add(
                        DataTransformUtils.transformToDoItemToAVObject(
                            todoItem
                        )
                    )
                }
                // 如果已经登录才操作
                if (AVUser.getCurrentUser() != null) {
                    // The local database is cleared whatever the cloud result; the error is only
                    // logged as a boolean.
                    AVObject.deleteAllInBackground(needDeleteLCList, object : DeleteCallback() {
                        override fun done(e: AVException?) {
                            Log.d("test cloud check", "deleteAllInBackground: " + (e == null))
                            DBController.newInstance().deleteAll()
                            ViewUtils.hideLoadingView(this@TestLeanCloudActivity)
                        }
                    })
                } else {
                    DBController.newInstance().deleteAll()
                    ViewUtils.hideLoadingView(this@TestLeanCloudActivity)
                }
            }
        })
    }

    /**
     * Fetches one page and, when the page is full, advances skip by the total so far and calls
     * itself again with the same query. For example, 230 matching records arrive as pages of 100,
     * 100 and 30 with skip 0, 100 and 200, and the short last page ends the recursion. A total
     * that is an exact multiple of 100 ends with one extra empty page.
     */
    private fun doQuery(avQuery: AVQuery<AVObject>) {
        avQuery.findInBackground(object : FindCallback<AVObject>() {
            override fun done(queryedList: List<AVObject>?, e: AVException?) {
                if (null == e && queryedList != null) {
                    if (!CollectionUtils.isEmpty(queryedList)) {
                        Log.d("test cloud check", "1")
                        for (i in queryedList.indices) {
                            toDoItemList.add(
                                DataTransformUtils.transformAVObjectToToDoItem(
                                    queryedList[i]
                                )
                            )
                        }
                        if (toDoItemList.size > 1) {
                            // The whole accumulated list is re-sorted by id after each non-empty
                            // page, so the final order does not depend on the order of the pages.
                            toDoItemList.sortWith(compareBy({ it.id }))
                        }
                    }
                    queryedSize += queryedList.size
                    Log.d("testlc", "queryedSize $queryedSize")
                    // 100 matches the query limit set by the download button; a page shorter than
                    // that is taken as the last one.
                    if (queryedList.size < 100) {
                        if (adapter != null) {
                            adapter!!.todoItems = toDoItemList
                        }
                        ViewUtils.hideLoadingView(this@TestLeanCloudActivity)
                    } else {
                        avQuery.skip = queryedSize
                        doQuery(avQuery)
                    }
                } else {
                    // A null list without an error also lands here, and the toast then shows null
                    // as the message.
                    ViewUtils.hideLoadingView(this@TestLeanCloudActivity)
                    Toast.makeText(
                        this@TestLeanCloudActivity,
                        "下载失败：" + e?.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
}
