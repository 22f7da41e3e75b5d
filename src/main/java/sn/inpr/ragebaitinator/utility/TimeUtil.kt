/*
 * Measures and formats elapsed time. cpuTime reads the current thread's CPU time when the JVM
 * supports it and otherwise falls back to System.nanoTime. timeTask brackets a Runnable with two
 * such reads. formatNano and formatNanoInSeconds turn nanosecond counts into short strings. The
 * MXBean is fetched again on each access, so nothing is cached.
 */
package sn.inpr.ragebaitinator.utility

import java.lang.management.ManagementFactory
import java.lang.management.ThreadMXBean
import java.text.SimpleDateFormat
import java.util.Date

@Suppress("unused")
object TimeUtil {
    private const val MINUTE_NANOS: Long = 60000000000L
    private const val HOUR_NANOS: Long = 3600000000000L
    private const val DAY_NANOS: Long = 86400000000000L

    private val bean: ThreadMXBean
        get() = ManagementFactory.getThreadMXBean()

    val cpuTimeSupported: Boolean
        get() = bean.isCurrentThreadCpuTimeSupported

    val cpuTime: Long
        get() = if (cpuTimeSupported) bean.currentThreadCpuTime else System.nanoTime()

    /**
     * Each prefix appears only once the total reaches its unit; hours wrap at 24, and minutes and
     * seconds at 60.
     */
    fun formatNano(nanoTime: Long): String = "%s%s%s%s".format(
    if (nanoTime >= DAY_NANOS)
        "${nanoTime / DAY_NANOS}d "
    else ""
    , if (nanoTime >= HOUR_NANOS)
        "${nanoTime / HOUR_NANOS % 24}h "
    else ""
    , if (nanoTime >= MINUTE_NANOS)
        "${nanoTime / MINUTE_NANOS % 60}m "
    else ""
    , if (nanoTime >= MINUTE_NANOS)
        "${nanoTime / 1000000000 % 60}s"
    else formatNanoInSeconds(nanoTime))

    /**
     * Shows only the largest fitting unit and truncates: 1,500,000 ns gives 1ms, and 999 gives
     * 999ns.
     */
    fun formatNanoInSeconds(nanoTime: Long): String = if (nanoTime >= 1000000000)
        "${nanoTime / 1000000000}s"
    else if (nanoTime >= 1000000)
        "${nanoTime / 1000000}ms"
    else if (nanoTime >= 1000)
        "${nanoTime / 1000}us"
    else
        "${nanoTime}ns"

    /**
     * epoch is in milliseconds. A new formatter is built on each call, using the JVM default time
     * zone.
     */
    fun epochToDate(epoch: Long): String = SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Date(epoch))

    /**
     * The result is the runnable's CPU time only when it is supported. Otherwise it is wall time,
     * including any waiting.
     */
    fun timeTask(runnable: Runnable): Long{
        val preRun = cpuTime
        runnable.run()
        return cpuTime-preRun
    }
}
