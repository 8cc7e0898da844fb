/*
 * Collects app log lines in a memory-mapped cache file and moves them into per-day files in the
 * log folder. init has to run first, in the main process. It maps cache.txt from where earlier
 * text ends, writes queued lines, deletes expired day files and starts a looper thread whose
 * handler does all later work. Message 200 appends a timestamped line, and message 300 flushes the
 * cache and passes each remaining day file to LogUploader.
 */
package app.logging

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.util.ProcessUtils
import app.util.formatDate
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import kotlin.concurrent.thread
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object LogWriter {

    private const val TAG = "DorrerixLogTag"
    /**
     * Set by init; reading cacheDir before then throws, because the lazy value needs this context.
     */
    private lateinit var appContext: Context
    private var isInitialized = false
    private var isFlushingToCache = false
    private var cacheFile: File? = null
    private var mappedBuffer: MappedByteBuffer? = null
    private var logHandler: Handler? = null
    private val memoryBuffer = mutableListOf<String>()

    private val cacheDir by lazy { File(appContext.filesDir, "xihanglog") }

    fun init(application: Application) {
        isInitialized = true
        if (!ProcessUtils.isMainProcess(application)) {
            throw RuntimeException("DorrerixLog 必须在主进程初始化")
        }
        appContext = application
        Timber.d("$TAG init log")
        if (!cacheDir.exists()) cacheDir.mkdir()
        cacheFile = File(cacheDir, "cache.txt").apply { if (!exists()) createNewFile() }
        // Writing resumes at the first zero byte, taken as the end of earlier text, so a file
        // holding 51200 text bytes maps from 51200. With no zero byte, as for an empty or
        // completely full file, it restarts at 0.
        val logPosition = cacheFile!!.readBytes().indexOf(0).takeIf { it >= 0 } ?: 0
        Timber.d("$TAG init log position: $logPosition")
        // Mapping comes before flushMemoryToCache so that queued lines land in the cache rather
        // than back in memory. processCacheFiles with no action only deletes expired day files.
        mapCacheFile(logPosition)
        flushMemoryToCache()
        processCacheFiles()
        // logHandler stays null until this thread has prepared its looper, and sendLogMessage and
        // sendUserId drop messages sent before then.
        thread {
            Looper.prepare()
            logHandler = Handler(Looper.myLooper()!!, Handler.Callback { msg ->
                when (msg.what) {
                    200 -> { writeLogLine(msg.obj as String) }
                    300 -> {
                        val userId = msg.obj as String
                        flushCacheToLog { file ->
                            LogUploader.encryptAndUpload(appContext, file, userId)
                        }
                    }
                }
                true
            })
            Looper.loop()
        }
    }


    private const val MAX_LOG_SIZE = 150 * 1024

    // 缓存剩余空间低于此值时写入日志文件
    private const val FLUSH_THRESHOLD = 100 * 1024

    // 日志文件保留 7 天（毫秒）
    private const val LOG_KEEP_MILLIS = 7 * 24 * 60 * 60 * 1000L

    /**
     * position must lie in 0..MAX_LOG_SIZE; above that the mapped size is negative and map throws.
     */
    private fun mapCacheFile(position: Int) {
        cacheFile = File(cacheDir, "cache.txt")
        // The mapping covers only the unused tail of a 150 KB window. For example, position 51200
        // gives a region of 102400 bytes starting at that offset. It stays valid once the file is
        // closed.
        RandomAccessFile(cacheFile!!, "rw").use { raf ->
            mappedBuffer = raf.channel.map(FileChannel.MapMode.READ_WRITE, position.toLong(), (MAX_LOG_SIZE - position).toLong())
        }
    }


    private fun getTodayLogFile(): File? {
        if (!cacheDir.exists()) cacheDir.mkdir()
        return try {
            val name = System.currentTimeMillis().formatDate("yyyyMMdd")
            File(cacheDir, "$name.txt").takeIf { !it.exists() }?.createNewFile()
            File(cacheDir, "$name.txt")
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Visits every file in the log folder except cache.txt: expired ones are deleted and the rest
     * go to action. A folder that can't be listed gives null, and nothing happens.
     */
    private fun processCacheFiles(action: (File) -> Unit = {}) {
        cacheDir.listFiles()?.filter { !isCacheFileName(it) }?.forEach { file ->
            if (file.isExpired()) {
                file.delete()
            } else {
                action(file)
            }
        }
    }

    private fun isCacheFileName(file: File) = file.name == "cache.txt"

    private fun resetCacheFile() {
        File(cacheDir, "cache.txt").delete()
        cacheFile = File(cacheDir, "cache.txt")
    }

    /**
     * Order matters. Queued lines go into the mapping first so they reach the file, and the text
     * is then appended compressed to today's file. After that, action sees the day files,
     * including that one, and only then is the cache deleted and remapped from 0.
     */
    private fun flushCacheToLog(action: ((File) -> Unit)? = null) {
        Timber.d("$TAG flushCacheToLog start")
        flushMemoryToCache()
        isFlushingToCache = true
        val file = cacheFile ?: return
        val bytes = file.readBytes()
        val zeroIndex = bytes.indexOf(0).takeIf { it >= 0 } ?: bytes.size
        val dest = getTodayLogFile()
        // Only the bytes before zeroIndex are meant as text. If the file has no zero byte, it is
        // full and all of it is text.
        dest?.let { LogFileWriter.writeCompressed(bytes, zeroIndex, it) }
        action?.also { processCacheFiles(it) }
        resetCacheFile()
        mapCacheFile(0)
        isFlushingToCache = false
        Timber.d("$TAG flushCacheToLog end")
    }

    /**
     * Passes true so that draining never starts a flush from inside writeToBuffer.
     */
    private fun flushMemoryToCache() {
        if (memoryBuffer.isEmpty()) return
        Timber.d("$TAG flushMemoryToCache $memoryBuffer")
        memoryBuffer.forEach { writeToBuffer(it, true) }
        memoryBuffer.clear()
    }

    private fun File.parseCacheDate() = runCatching { nameWithoutExtension.parseDate("yyyyMMdd") }.getOrNull()
    /**
     * A name that doesn't parse as yyyyMMdd gives null and counts as expired, so such files are
     * deleted too.
     */
    private fun File.isExpired() = parseCacheDate()?.let {
        System.currentTimeMillis() - it.time > LOG_KEEP_MILLIS
    } ?: true

    private fun addToMemory(text: String) = memoryBuffer.add(text)

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun sendLogMessage(msg: String,printToLogcat:Boolean = false) {
        if (printToLogcat) Timber.d("$TAG thread: ${Thread.currentThread().name}, msg: $msg")
        val message = logHandler?.obtainMessage(200,msg) ?: return
        logHandler?.sendMessage(message)
    }

    fun log(msg: String, printToLogcat: Boolean = false) = sendLogMessage(msg, printToLogcat)

    fun logError(msg: String) = sendLogMessage(msg)

    /** Flushes the cache and uploads the user's log files, which are deleted once uploaded. */
    fun clearUser(userId: String) = sendUserId(userId)

    /** The log file of that name (a day's is "yyyyMMdd") in the log folder; null when there is none. */
    fun getSceneLogFile(sceneName: String): File? = File(cacheDir, "$sceneName.txt").takeIf { it.exists() }

    fun sendUserId(userId: String) {
        val msg = logHandler?.obtainMessage(300,userId) ?: return
        logHandler?.sendMessage(msg)
    }

    private fun writeLogLine(text: String) {
        val log = "${dateFormat.format(System.currentTimeMillis())} $text\n"
        Timber.d("$TAG write isFlushingToCache $isFlushingToCache")
        if (isFlushingToCache) {
            addToMemory(log)
        } else {
            writeToBuffer(log, false)
        }
    }

    /**
     * With no mapping, the line goes to memoryBuffer. A window mapped from 0 holds 153600 bytes,
     * so the line that pushes the written total past 51200 leaves less than FLUSH_THRESHOLD and
     * flushes. A window mapped from 60000 starts with 93600, so its first line flushes.
     */
    private fun writeToBuffer(text: String, isFlushing: Boolean) {
        val buffer = mappedBuffer ?: let {
            addToMemory(text)
            return
        }
        val bytes = text.toByteArray()
        // A line longer than the space left (a logged upload body) is cut to it.
        buffer.put(bytes, 0, minOf(bytes.size, buffer.remaining()))
        if (!isFlushing) {
            if (buffer.remaining() < FLUSH_THRESHOLD) {
                flushCacheToLog()
            }
        }
    }

}
