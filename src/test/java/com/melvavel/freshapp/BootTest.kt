package com.melvavel.freshapp

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.melvavel.common.web.WebNewActivity
import com.melvavel.freshapp.support.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootTest {
    @Test
    fun routesOpenWebPage() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/common/WebNewActivity").withString("intent_url", AppTestSupport.backend.url + "h5/hy017").navigation()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WebNewActivity::class.java.name, intent.component!!.className)
        AppTestSupport.launch<WebNewActivity>(intent)
    }
}
