/*
 * Runs runtime checks for proxy settings, active VPN networks, and signs of suspicious files,
 * packages, classes or stack frames, each returning a boolean. Every check that needs a context
 * takes it from DetectionEntry, so that context must be available before they run. The last three
 * checks delegate entirely to DeviceExtUtils. isEnvironmentSuspicious returns on the first
 * positive check and treats every failed lookup as a negative result.
 */
package com.bravavik.android.environment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Proxy
import android.os.Build
import com.geek.detection.DetectionEntry
import com.geek.detection.utils.DeviceExtUtils
import com.bravavik.android.detection.SuspiciousFiles
import java.io.File

object EnvironmentChecker {
    // 检测代理设置
    fun isProxyEnabled(): Boolean {
        val ctx = DetectionEntry.getContext()
        var proxyHost: String? = ""
        var proxyPort = -1
        // ICE_CREAM_SANDWICH is API 14. Newer releases read the JVM system properties, and older
        // ones ask android.net.Proxy with the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyHost = System.getProperty("http.proxyHost")
            // A missing port property becomes -1, which the check below treats as no proxy.
            proxyPort = Integer.parseInt(System.getProperty("http.proxyPort") ?: "-1")
        } else {
            proxyHost = Proxy.getHost(ctx)
            proxyPort = Proxy.getPort(ctx)
        }

        // Needs both a non-empty host and a port other than -1, so a host alone counts as no
        // proxy.
        if (!proxyHost.isNullOrEmpty() && proxyPort != -1) {
            return true // 代理已启用
        }

        return false
    }

    // 检测 VPN 使用
    fun isVpnActive(): Boolean {
        val connectivityManager =
            DetectionEntry.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns on the first network that has the VPN transport; a network already gone has no
        // capabilities and is skipped.
        for (network in connectivityManager.allNetworks) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true // VPN 已启用
            }
        }
        return false
    }


    /**
     * 判断当前环境是否可疑
     */
    fun isEnvironmentSuspicious(): Boolean {
        val ctx = DetectionEntry.getContext()
        // 检查可疑文件是否存在
        val hasSuspiciousFiles = SuspiciousFiles.paths().any { File(it).exists() }

        //检测是否安装了可疑包名
        if (!hasSuspiciousFiles) {
            try {
                // getPackageInfo throws when the package is absent, and the throwable is swallowed
                // so the next check runs.
                val packageInfo =
                    ctx.packageManager.getPackageInfo(DeviceExtUtils.targetPackageName(), 0)
                if (packageInfo != null) {
                    return true
                }
            } catch (e: Throwable) {
            }
            // 尝试加载可疑类
            try {
                // Only classes visible to the system class loader are found, and a failed load
                // falls through to the next check.
                val clazz = ClassLoader.getSystemClassLoader()
                    .loadClass(DeviceExtUtils.targetClassName())
                if (clazz != null) {
                    return true
                }
            } catch (e: Throwable) {
            }
            try {
                val clazz = ClassLoader.getSystemClassLoader()
                    .loadClass(DeviceExtUtils.secondTargetClassName())
                if (clazz != null) {
                    return true
                }
            } catch (e: Throwable) {
            }
            // 检查堆栈
            try {
                // Throws and catches its own exception only to capture the current call stack.
                throw Exception("test")
            } catch (e: Throwable) {
                var isXposed = false
                val stackTrace = e.stackTrace

                // 检查堆栈跟踪中是否有可疑的类
                for (stackTraceElement in stackTrace) {
                    val className = stackTraceElement.className
                    // A substring match, so any frame whose class name contains the target name
                    // counts.
                    if (className.contains(DeviceExtUtils.targetClassName())) {
                        isXposed = true
                        break
                    }

                }
                // 尝试实例化可疑类
                if (!isXposed) {
                    try {
                        val clazz =
                            ClassLoader.getSystemClassLoader()
                                .loadClass(DeviceExtUtils.secondTargetClassName())
                        // newInstance needs an accessible no-argument constructor, and any failure
                        // counts as a negative result.
                        if (clazz.newInstance() != null) {
                            return true
                        }
                    } catch (e: Throwable) {
                    }

                    // 尝试实例化可疑类
                    try {
                        val clazz =
                            ClassLoader.getSystemClassLoader()
                                .loadClass(DeviceExtUtils.targetClassName())
                        if (clazz.newInstance() != null) {
                            return true
                        }
                    } catch (e: Throwable) {
                    }
                    // The only path to false: no file, package, class, stack frame or
                    // instantiation matched.
                    return false
                }

            }
        } else {
            return true
        }
        // Reached only when the stack trace contained the target class name.
        return true

    }

    fun isSuspiciousDevice(): Boolean {
        return DeviceExtUtils.checkDevice()
    }

    fun isSuspiciousEnvironment(): Boolean {
        return DeviceExtUtils.checkEnvironment()
    }

    fun isSuspiciousSystem(): Boolean {
        return DeviceExtUtils.checkSystem()
    }

}
