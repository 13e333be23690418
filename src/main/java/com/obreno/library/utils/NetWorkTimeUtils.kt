/*
 * Fetches the current time from the Date header of an HTTP response on a new background thread and
 * reports it through OnNetTimeCallback.
 */
package com.obreno.library.utils

import android.os.Handler
import android.os.Looper
import java.net.URL

class NetWorkTimeUtils {
    interface OnNetTimeCallback {
        fun onSuccess(time: Long)
        fun onFailed()
    }

    companion object {
        fun getNetTime(onNetTimeCallback: OnNetTimeCallback) {
            // Handler() needs a Looper on the calling thread, so one is prepared if absent.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            //用当前线程的handler回调失败
            val handler = Handler()
            object : Thread() {
                override  fun run() {
                    try {
                        val url = URL("http://www.baidu.com")//取得资源对象
                        val uc = url.openConnection()//生成连接对象
                        uc.connect()//发出连接
                        // URLConnection.date is the Date header in milliseconds since the epoch,
                        // or 0 when the header is missing.
                        val ld = uc.date //取得网站日期时间

                        // Called directly on the worker thread, not through the handler, so
                        // callers must switch threads before touching views.
                        onNetTimeCallback.onSuccess(ld)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Failure is posted to the handler, so onFailed runs on the thread that
                        // called getNetTime.
                        handler.post(object : Runnable {
                            override  fun run() {
                                onNetTimeCallback.onFailed()
                            }
                        })
                    }
                }
            }.start()
        }
    }
}
