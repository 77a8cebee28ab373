package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * APMInsight access for the host: the device id the monitor reports under, which is the AppLog one.
 */
object ApmInsightHelper {

    fun getDeviceId(): String = ServiceManager.getService(IAppLogService::class.java).did
}
