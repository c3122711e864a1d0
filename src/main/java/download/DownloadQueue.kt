/*
 * Feeds download tasks through a rendezvous channel to capacity consumer coroutines, each starting
 * one task at a time; until onStateChanged creates the channel, process only records tasks.
 */
package download

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 下载队列
 */
class DownloadQueue(private val capacity: Int = 3) : DownloadTaskHandler {
    private val tasks = CopyOnWriteArrayList<DownloadTask>()
    private var started = false
    private var channel: Channel<DownloadTask>? = null
    private val jobs = CopyOnWriteArrayList<Job>()

    override suspend fun process(task: DownloadTask) {
        tasks.add(task)
        // With no buffer, send suspends until a consumer is free to receive.
        channel?.send(task)
    }

    override fun onStateChanged(task: DownloadTask) {
        // Consumers are rebuilt only after every earlier job has ended.
        if (started && jobs.any { it.isActive }) return
        started = true
        jobs.clear()
        channel = Channel()
        repeat(capacity) {
            val job = task.coroutineScope.launch {
                channel
                    ?.let {
                        // Each consumer calls startWithCoroutine before receiving its next task.
                        it.consumeEach { t ->
                            DownloadManager2.log("消费队列消费ing..")
                            t.startWithCoroutine()
                        }
                    }
            }
            jobs.add(job)
            DownloadManager2.log("消费队列${it}创建")
        }
    }
}
