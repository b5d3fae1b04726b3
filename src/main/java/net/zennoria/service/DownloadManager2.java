/*
 * Tracks download tasks in a static list and runs them on a shared fixed pool. A task counts as
 * live until it is cancelled, and URL lookups see only live tasks, so a cancelled URL can be
 * started again at once. Tasks stay listed until their call ends and they remove themselves.
 */
package net.zennoria.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager2 {
    /**
     * Holds every submitted, unfinished task, cancelled ones included; the list is safe to
     * iterate while the pool threads remove entries.
     */
    private static List<DownloadTask> tasks = new CopyOnWriteArrayList<DownloadTask>();

    private static ExecutorService executor;

    private static DownloadTask findTask(String url) {
        for (DownloadTask task : tasks) {
            if (task.matchesUrl(url) && !task.isCancelled()) {
                return task;
            }
        }
        return null;
    }

    public static boolean canStartTask(String url) {
        if (findTask(url) != null) {
            return false;
        } else if (isAtCapacity()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasTask(String url) {
        return findTask(url) != null;
    }

    /**
     * Only sets the flag; the task stops after its next read and then removes itself.
     */
    public static void cancelTask(String url) {
        DownloadTask task = findTask(url);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Live means not cancelled: four listed tasks with one cancelled give a count of 3, which is
     * at capacity.
     */
    public static boolean isAtCapacity() {
        int count = 0;
        for (DownloadTask task : tasks) {
            if (!task.isCancelled()) {
                count++;
            }
        }
        return count >= 3;
    }

    public static void removeTask(DownloadTask task) {
        tasks.remove(task);
    }

    public static boolean startDownload(String url, String filePath, DownloadTask.DownloadListener listener) {
        // Returns true for a listed URL without starting anything, unless that task was
        // cancelled.
        if (hasTask(url)) return true;

        if (canStartTask(url)) {
            DownloadTask task = new DownloadTask(url, filePath, listener);
            task.start();
            return true;

        } else {
            return false;
        }
    }

    public static boolean startDownloadWithDecrypt(String url, String filePath, boolean decrypt, DownloadTask.DownloadListener listener) {
        if (hasTask(url)) return true;

        if (canStartTask(url)) {
            DownloadTask task = new DownloadTask(url, filePath, decrypt,listener);
            task.start();
            return true;

        } else {
            return false;
        }
    }


    public static void submitTask(DownloadTask task) {
        if (executor == null) {
            // Created on first submit with five threads, more than the three live tasks allowed,
            // leaving threads for cancelled tasks that are still finishing.
            executor = Executors.newFixedThreadPool(5);
        }

        // Listed before submitting so capacity checks count the task before its thread runs.
        tasks.add(task);
        executor.submit(task);
    }
}
